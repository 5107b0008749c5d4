/*
 * Callbacks BuoyView makes for drags, for releases with animate set, and for taps.
 */
package com.belsanex.ganga.yj.usercenter;

import android.graphics.Rect;

public interface BuoyListener {
	void updatePosition(Rect rect, boolean animate);
	void openMenu(boolean animate);
	void closeMenu(boolean animate);
}

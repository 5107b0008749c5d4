package com.belsanex.ganga.yj.gangapay;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a click coming within GAP ms of the last one it passed on. */
public abstract class NoDoubleClickListener implements View.OnClickListener {
	private static final long GAP = 1000;
	private long last = -GAP;

	public abstract void onNoDoubleClick(View v);

	public void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		if (now - last >= GAP) {
			last = now;
			onNoDoubleClick(v);
		}
	}
}

package com.belsanex.ganga.yj.gangapay;

import android.view.View;

public abstract class m implements View.OnClickListener {
	public abstract void onNoDoubleClick(View v);

	public void onClick(View v) {
		onNoDoubleClick(v);
	}
}

package com.belsanex.ganga.yj.usercenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belsanex.ganga.core.SFService;

/** Shows or dismisses the buoy on the main thread for the task codes the binder hands on. */
public class ServiceHandler extends Handler {
	private final SFService service;

	public ServiceHandler(SFService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == SFService.TASK_CODE_SHOW_FLOATING_MENU) {
			SFService.mHotspot.showFloatingView();
			service.isShow = true;
		} else if (msg.what == SFService.TASK_CODE_DISMISS_FLOATING_MENU) {
			SFService.mHotspot.hideFloatingView();
			service.isShow = false;
		}
	}
}

package com.belsanex.ganga.yj.usercenter;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belsanex.ganga.core.SFService;

/** SFService's binder: the show and dismiss task codes go to the service's handler. */
public class UserCenterBinder extends Binder {
	private final SFService service;

	public UserCenterBinder(SFService service) {
		this.service = service;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code == SFService.TASK_CODE_SHOW_FLOATING_MENU || code == SFService.TASK_CODE_DISMISS_FLOATING_MENU) {
			service.mHandler.sendEmptyMessage(code);
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}

	/** Takes the buoy down with the service, after any task already handed on. */
	public void release() throws RemoteException {
		service.mHandler.sendEmptyMessage(SFService.TASK_CODE_DISMISS_FLOATING_MENU);
	}
}

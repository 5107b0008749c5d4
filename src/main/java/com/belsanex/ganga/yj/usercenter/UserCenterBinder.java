package com.belsanex.ganga.yj.usercenter;

import android.os.Binder;
import android.os.RemoteException;

import com.belsanex.ganga.core.SFService;

public class UserCenterBinder extends Binder {
	public UserCenterBinder(SFService service) { }
	public void release() throws RemoteException { }
}

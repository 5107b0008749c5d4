package com.belsanex.ganga.yj.usercenter;

import android.os.Handler;

import com.belsanex.ganga.core.SFService;

public class ServiceHandler extends Handler {
	public ServiceHandler(SFService service) { }
}

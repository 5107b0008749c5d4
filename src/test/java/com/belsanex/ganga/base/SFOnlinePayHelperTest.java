package com.belsanex.ganga.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SFOnlinePayHelperTest {
	private SdkServer server;
	private Activity activity;
	private final List<String> calls = new ArrayList<String>();
	private final YijiePayListener listener = new YijiePayListener() {
		@Override
		public void onCallBack(int code, String msg) {
			calls.add(code + " " + msg);
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new SdkServer().start(0);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		IUtils.init(activity, "", server.url(), "");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void await(int count) throws InterruptedException {
		for (int i = 0; i < 100 && calls.size() < count; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void balanceOfAUserAndServerDown() throws Exception {
		server.balances.put(42L, 120L);
		SFOnlinePayHelper.getBalance(activity, "42", listener);
		await(1);
		server.stop();
		SFOnlinePayHelper.getBalance(activity, "42", listener);
		await(2);
		assertEquals("[9 120, 10 网络错误]", calls.toString());
	}
}

/*
 * Calls each SFOnlinePayHelper query against a local SdkServer whose data the test sets, and
 * records each listener call as its code, a space and its message. await gives the replies time to
 * reach the main thread; the recorded list is then compared as a whole.
 */
package com.belsanex.ganga.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belsanex.ganga.pay.PayParamsManager;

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
		// Points the helper at this test's server.
		IUtils.init(activity, "", server.url(), "");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void await(int count) throws InterruptedException {
		// Polls for up to about five seconds, then requires exactly count calls, so an extra call
		// fails too.
		for (int i = 0; i < 100 && calls.size() < count; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, calls.size());
	}

	@Test
	public void balanceOfAUserAndServerDown() throws Exception {
		server.balances.put(42L, 120L);
		SFOnlinePayHelper.getBalance(activity, "42", listener);
		await(1);
		SFOnlinePayHelper.getBalance(activity, "43", listener);
		await(2);
		server.stop();
		SFOnlinePayHelper.getBalance(activity, "42", listener);
		await(3);
		// Code 9 carries the balance; code 10 carries the server's reason for an unknown user,
		// then a local text once the server is down.
		assertEquals("[9 120, 10 无此用户, 10 网络错误]", calls.toString());
	}

	@Test
	public void rechargeRecordsOfTheUserOnly() throws Exception {
		List<SdkServer.Record> records = new ArrayList<SdkServer.Record>();
		records.add(new SdkServer.Record("2026-12-01", "300", "30", "T1", "8"));
		records.add(new SdkServer.Record("2026-12-02", "100", "10", "T2", "16"));
		records.add(new SdkServer.Record("2026-11-20", "50", "5", "T0", "8"));
		server.records.put(42L, records);
		SFOnlinePayHelper.getRechargeRecord(activity, "42", 0, listener);
		// Start 0 yields three calls; the first two carry the T1 and T2 records, each as a JSON
		// object.
		await(3);
		SFOnlinePayHelper.getRechargeRecord(activity, "43", 0, listener);
		await(4);
		assertEquals("11 {\"createtime\":\"2026-12-01\",\"vccount\":\"300\",\"amount\":\"30\",\"trade\":\"T1\",\"paytype\":\"8\"}",
				calls.get(0));
		assertEquals("11 {\"createtime\":\"2026-12-02\",\"vccount\":\"100\",\"amount\":\"10\",\"trade\":\"T2\",\"paytype\":\"16\"}",
				calls.get(1));
		// A user with no records gets a single code 11 with an empty message.
		assertEquals("11 ", calls.get(3));
		// Start 11 returns only the T0 record.
		SFOnlinePayHelper.getRechargeRecord(activity, "42", 11, listener);
		await(5);
		assertEquals("11 {\"createtime\":\"2026-11-20\",\"vccount\":\"50\",\"amount\":\"5\",\"trade\":\"T0\",\"paytype\":\"8\"}",
				calls.get(4));
	}

	@Test
	public void virtualCoinInfoAndFailure() throws Exception {
		server.vcSwitch = 1;
		server.rechargeRate = 10;
		server.consumeRate = 20;
		server.vcName = "金币";
		SFOnlinePayHelper.getVCOpenInfo(activity, listener);
		await(1);
		server.stop();
		SFOnlinePayHelper.getVCOpenInfo(activity, listener);
		await(2);
		// The four coin settings come back as JSON under code 15; with the server down, the code
		// is 16.
		assertEquals("[15 {\"vcswitch\":1,\"vcrate\":10,\"consumerate\":20,\"vcname\":\"金币\"}, 16 网络错误]",
				calls.toString());
	}

	@Test
	public void payTypesAreKeptForThePayScreens() throws Exception {
		server.payTypes.add(1);
		server.payTypes.add(5);
		SFOnlinePayHelper.getPayParams(activity, listener);
		await(1);
		assertEquals("[13 [{\"paytype\":1},{\"paytype\":5}]]", calls.toString());
		// The same JSON stays in PayParamsManager after the call.
		assertEquals("[{\"paytype\":1},{\"paytype\":5}]", PayParamsManager.getInstance().getPayParams());
	}

	@Test
	public void createOrderHandsTheOrderNumberOn() throws Exception {
		PayInfo product = new PayInfo();
		product.productName = "钻石";
		product.price = 600;
		product.userId = "42";
		DoAfter after = new DoAfter() {
			@Override
			public void afterCreate(boolean success, String orderNo) {
				calls.add(success + " " + orderNo);
			}
		};
		SFOnlinePayHelper.createOrder(activity, product, after);
		await(1);
		product.price = 0;
		SFOnlinePayHelper.createOrder(activity, product, after);
		await(2);
		// Price 600 for user 42 gives order SF42-600-1; price 0 gives false with an empty order
		// number.
		assertEquals("[true SF42-600-1, false ]", calls.toString());
	}
}

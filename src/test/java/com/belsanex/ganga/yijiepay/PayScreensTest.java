/*
 * Exercises the recharge and checkout screens against an SdkServer that offers pay types 1, 2, 4
 * and 5, a coin named by vcName, and a balance of 120 for the logged-in account. The first test
 * follows the hub's recharge bar into CurrencyRechargeActivity and reads the amount and type that
 * screen sends on. The second builds YijiePayActivity from an intent and checks one tab and one
 * pay button per type. Both tests judge a payment by the intent extras or payInfo it leaves, not
 * by a finished payment.
 */
package com.belsanex.ganga.yijiepay;

import static com.belsanex.ganga.usercenter.UserCenterTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.base.SFOnlinePayHelper;
import com.belsanex.ganga.base.SFPayInterface;
import com.belsanex.ganga.pay.PayParamsManager;
import com.belsanex.ganga.usercenter.activity.UserCenterActivity;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.yijiepay.activity.CurrencyRechargeActivity;
import com.belsanex.ganga.yijiepay.activity.YijiePayActivity;
import com.belsanex.ganga.yj.gangapay.PayScreens;
import com.belsanex.ganga.yj.usercenter.ResourceIds;
import com.hsifwons.agnag.online.wx.api.WXPluginHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {
	private SdkServer server;
	private Activity game;

	@Before
	public void setUp() throws Exception {
		server = new SdkServer().start(0);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		IUtils.init(game, "", server.url(), "");
		SdkServer.Account account = server.addAccount("player01", "secret1", "Player One");
		account.token = "t1";
		UserInfo.set(account.id, "Player One", "t1");
		// Four offered types; the recharge screen shows one radio button for each.
		server.payTypes.addAll(Arrays.asList(1, 2, 4, 5));
		server.vcSwitch = 1;
		server.vcName = "金币";
		server.balances.put(account.id, 120L);
		// installedVersion is static and outlives a test, so it is reset to the bundled version
		// here.
		WXPluginHelper.installedVersion = WXPluginHelper.BUNDLED_VERSION;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Unlike the user-center helper, this takes a view, so it can search a window's decor view or
	 * a single panel; the id is resolved with that view's context.
	 */
	static View view(View root, String name) {
		return root.findViewById(ResourceIds.id(root.getContext(), name));
	}

	static String text(View root, String name) {
		return ((TextView) view(root, name)).getText().toString();
	}

	@Test
	public void hubRechargeOpensTheRechargeScreenWhichPaysTheGridAmount() throws Exception {
		// Fetch the pay params first and wait until they include type 5.
		SFOnlinePayHelper.getPayParams(game, null);
		await(() -> PayParamsManager.getInstance().getPayParams().contains("5"));
		UserCenterActivity noRate = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// No recharge rate is set yet, so the recharge bar only raises the no-rate toast.
		await(() -> noRate.vcOpen == 1);
		view(noRate.getWindow().getDecorView(), "recharge_bar").performClick();
		assertEquals(ResourceIds.string(noRate, "sf_vc_recharge_no_rate"), ShadowToast.getTextOfLatestToast());

		server.rechargeRate = 10;
		server.consumeRate = 10;
		UserCenterActivity hub = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// Both rates are now 10. Wait until the hub has the rate before clicking the bar.
		await(() -> hub.rechargeRate == 10);
		view(hub.getWindow().getDecorView(), "recharge_bar").performClick();
		await(() -> shadowOf(hub).peekNextStartedActivity() != null);
		Intent intent = shadowOf(hub).getNextStartedActivity();
		CurrencyRechargeActivity screen = Robolectric.buildActivity(CurrencyRechargeActivity.class, intent).setup().get();
		View root = screen.getWindow().getDecorView();
		assertEquals("120", text(root, "balance"));
		// The rate line joins 1元 with rechargeRate and vcName.
		assertEquals("1元=10金币", text(root, "rate"));
		RadioGroup types = (RadioGroup) view(root, "rg_pay_type");
		assertEquals(4, types.getChildCount());
		// the platform radio drawable that a.c looks up by "@android:drawable/btn_radio"
		assertNotNull(((TextView) types.getChildAt(0)).getCompoundDrawables()[2]);

		GridView grid = (GridView) view(root, "select_price");
		// Cell 1 is the grid's second amount, 30; clicking it sets the price shown to 30.0.
		View cell = grid.getAdapter().getView(1, null, grid);
		grid.performItemClick(cell, 1, 1);
		assertEquals("30", ((TextView) cell).getText().toString());
		assertEquals("30.0", text(root, "pay_price"));
		// The fourth radio button picks the type that is sent as @TYPE.
		types.getChildAt(3).performClick();
		view(root, "recharge_button").performClick();
		Intent pay = shadowOf(screen).getNextStartedActivity();
		// @CHARGE is the 30.0 price times 100.
		assertEquals(3000, pay.getIntExtra("@CHARGE", 0));
		assertEquals(16, pay.getIntExtra("@TYPE", 0));
	}

	@Test
	public void checkoutShowsATabPerPayTypeAndEachButtonPaysItsWay() throws Exception {
		final List<String> results = new ArrayList<String>();
		// Each checkout result is stored as its code followed by its message.
		PayScreens.instance().checkoutListener = (code, msg) -> results.add(code + msg);
		Intent intent = new Intent(game, YijiePayActivity.class).putExtra("USER_ID", "10001")
				.putExtra("ACCOUNT_NAME", "player01").putExtra("PRODUCT_NAME", "100金币").putExtra("PRODUCT_PRICE", 600)
				.putExtra("PAY_PARAMS", "[{\"paytype\":1},{\"paytype\":2},{\"paytype\":4},{\"paytype\":5}]");
		YijiePayActivity screen = Robolectric.buildActivity(YijiePayActivity.class, intent).setup().get();
		View root = screen.getWindow().getDecorView();
		TabHost tabs = (TabHost) view(root, "tabhost");
		String[] bars = {"alipay", "wechat", "alipay_app", "uppay"};
		int[] types = {32, 128, 8, 16};
		for (int i = 0; i < bars.length; i++) {
			tabs.setCurrentTab(i);
			// Tab i must show the layout named bars[i] followed by _bar.
			assertEquals(ResourceIds.id(screen, bars[i] + "_bar"), shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentViewId());
			View info = view(root, bars[i] + "_info");
			// Every tab's info panel repeats the same account, product and price.
			assertEquals("player01|100金币|¥ 6.00", text(info, "account") + "|" + text(info, "name") + "|" + text(info, "price"));
			view(root, bars[i] + "_btn").performClick();
			// Each button leaves its pay type in SFPayInterface's payInfo; types lists the
			// expected value tab by tab.
			assertEquals(types[i], SFPayInterface.instance().payInfo.get("@TYPE"));
		}
		// a second WeChat click straight after the first is ignored
		SFPayInterface.instance().payInfo = null;
		view(root, "wechat_btn").performClick();
		assertNull(SFPayInterface.instance().payInfo);
		screen.onBackPressed();
		// Backing out reports code 5 with an empty message, so the last entry is just "5".
		assertEquals("5", results.get(results.size() - 1));
	}
}

/*
 * Drives the user-center screens under Robolectric against an SdkServer, checking what each screen
 * shows, which screen it opens, which toast it raises and what ends up in the server's account.
 * Before each test, setUp points IUtils at that server, adds one account whose id and token match
 * UserInfo, and records every login-listener callback in told. Results that depend on a server
 * reply are waited for with await. Checks made on the client are asserted straight after the
 * click. Two tests stop the server early to get the network-error toast.
 */
package com.belsanex.ganga.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.usercenter.activity.*;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.yj.usercenter.ResourceIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
	private SdkServer server;
	private SdkServer.Account account;
	/**
	 * Listener events in call order, as "in <channel user id>", "failed <reason>" or "out
	 * <param>"; tests compare the whole list, so any extra event fails them.
	 */
	private final List<String> told = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = new SdkServer().start(0);
		IUtils.init(Robolectric.buildActivity(Activity.class).setup().get(), "", server.url(), "");
		account = server.addAccount("player01", "secret1", "Player One");
		// The server account and UserInfo share the account id and token t1, so the client starts
		// out logged in as player01.
		account.token = "t1";
		UserInfo.set(account.id, "", "t1");
		SFUserCenter.instance().loginListener = new SFOnlineLoginListener() {
			public void onLoginSuccess(SFOnlineUser user, Object p) { told.add("in " + user.getChannelUserId()); }
			public void onLoginFailed(String reason, Object p) { told.add("failed " + reason); }
			public void onLogout(Object p) { told.add("out " + p); }
		};
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Polls done for up to 5 s, running the main looper between tries; the pay screens' tests use it too. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// At most 100 tries of 50 ms. If done never holds, it returns without failing and the
		// caller's next assertion reports it. Idling the main looper after each sleep delivers
		// whatever was posted back to it.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static View view(Activity activity, String name) {
		// Looks a view up by its resource name through ResourceIds, so tests refer to views by
		// name.
		return activity.findViewById(ResourceIds.id(activity, name));
	}

	static void type(Activity activity, String name, String text) {
		((EditText) view(activity, name)).setText(text);
	}

	/**
	 * Gives the text of a string resource by name, the form the screens' toasts are compared in.
	 */
	static String toast(Activity activity, String name) {
		return ResourceIds.string(activity, name);
	}

	@Test
	public void hubShowsTheAccountAndOpensEachScreen() throws Exception {
		// With vcSwitch left off, the recharge bars end up hidden (see the next test).
		server.vcSwitch = 1;
		UserCenterActivity hub = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		TextView nickname = (TextView) view(hub, "nickname");
		// The nickname is filled in from the server reply, so wait for text before asserting on
		// it.
		await(() -> nickname.length() > 0);
		assertEquals("Player One", nickname.getText().toString());
		// The username field shows the numeric account id, not the login name.
		assertEquals(String.valueOf(account.id), ((TextView) view(hub, "username")).getText().toString());
		String[] bars = {"user_info_bar", "account_binding_bar", "modify_passwd_bar", "recharge_record_bar"};
		Class<?>[] screens = {UserInfoActivity.class, AccountBindingActivity.class, ChangePasswordActivity.class, RechargeRecordActivity.class};
		for (int i = 0; i < bars.length; i++) {
			view(hub, bars[i]).performClick();
			// getNextStartedActivity takes the started intents one at a time, so each click must
			// start exactly one screen, in the order of screens.
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void coinSwitchOffHidesBothRechargeBars() throws Exception {
		UserCenterActivity hub = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// vcSwitch keeps its default here, and once the reply is handled the hub has hidden both
		// recharge_record_bar and recharge_bar.
		await(() -> view(hub, "recharge_record_bar").getVisibility() == View.GONE);
		assertEquals(View.GONE, view(hub, "recharge_bar").getVisibility());
	}

	@Test
	public void switchUserLogsInAnotherAccountAndKeepsIt() throws Exception {
		SdkServer.Account second = server.addAccount("player02", "secret2", "Player Two");
		UserCenterActivity hub = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		view(hub, "btn_switch_user").performClick();
		ArrayList<View> ok = new ArrayList<View>();
		// The confirm dialog's button is found by the platform OK text. A dialog without it leaves
		// ok empty, and get(0) throws.
		ShadowDialog.getLatestDialog().getWindow().getDecorView()
				.findViewsWithText(ok, hub.getText(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick();
		// The hub starts the login screen for a result. This same intent is used to build the
		// screen and to hand its result back.
		Intent login = shadowOf(hub).getNextStartedActivityForResult().intent;
		LoginAndRegisterActivity screen = Robolectric.buildActivity(LoginAndRegisterActivity.class, login).setup().get();
		type(screen, "username_input", "player02");
		type(screen, "password_input", "secret2");
		view(screen, "btn_login").performClick();
		await(screen::isFinishing);
		// Pass the login screen's result code back to the hub; the asserts below check that
		// UserInfo and the login flag now follow the second account.
		shadowOf(hub).receiveResult(login, shadowOf(screen).getResultCode(), null);
		assertEquals(second.id, UserInfo.getUserId());
		assertTrue(IUtils.getLoginFlag());
		// Exactly one event: the switch reports a login for the second id and no logout of the
		// first.
		assertEquals(Arrays.asList("in " + second.id), told);
		// A fresh hub shows the second nickname, so the switch outlasts the hub that made it.
		UserCenterActivity again = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		TextView nickname = (TextView) view(again, "nickname");
		await(() -> nickname.length() > 0);
		assertEquals("Player Two", nickname.getText().toString());
	}

	@Test
	public void loginChecksTheNameAndReportsRefusalAndNetworkFailure() throws Exception {
		LoginAndRegisterActivity screen = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
		type(screen, "password_input", "wrong12");
		view(screen, "btn_login").performClick();
		// With no username typed, the check fails at once, so the toast is there without awaiting.
		assertEquals(toast(screen, "sf_invalid_username"), ShadowToast.getTextOfLatestToast());
		type(screen, "username_input", "1player");
		view(screen, "btn_login").performClick();
		// A name that starts with a digit fails its own check.
		assertEquals(toast(screen, "sf_account_num_start_error"), ShadowToast.getTextOfLatestToast());
		type(screen, "username_input", "player01");
		view(screen, "btn_login").performClick();
		// player01 with a wrong password is refused by the server. The screen still finishes, and
		// the listener gets the server's message as the reason.
		await(screen::isFinishing);
		assertEquals(Arrays.asList("failed 用户名或密码错误"), told);
		server.stop();
		LoginAndRegisterActivity again = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
		type(again, "username_input", "player01");
		type(again, "password_input", "secret1");
		view(again, "btn_register").performClick();
		// Two validation toasts were already shown in this test, so a third one is the reply to
		// register against the stopped server.
		await(() -> ShadowToast.shownToastCount() > 2);
		assertEquals(toast(again, "sf_network_error"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePassword() throws Exception {
		ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		// Each row holds the old, new and confirmed password, then the expected toast key: a
		// too-short new password, a wrong old one, a mismatched confirmation, then a valid change.
		String[][] tries = {{"secret1", "abc", "abc", "sf_new_password_invalid"},
				{"wrong12", "secret9", "secret9", "sf_old_password_error"},
				{"secret1", "secret9", "secret8", "sf_change_password_error"},
				{"secret1", "secret9", "secret9", "sf_change_password_success"}};
		for (String[] t : tries) {
			type(screen, "old_password_input", t[0]);
			type(screen, "new_password_input", t[1]);
			type(screen, "confirmed_password_input", t[2]);
			view(screen, "btn_save_password").performClick();
			// The same screen is reused for every row, so wait for this row's toast, not just any
			// toast.
			await(() -> toast(screen, t[3]).equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(toast(screen, t[3]), ShadowToast.getTextOfLatestToast());
			// The server password changes only on the success row, so every earlier row must leave
			// secret1.
			assertEquals(t[3].endsWith("success") ? "secret9" : "secret1", account.password);
		}
		// A successful change closes the screen.
		assertTrue(screen.isFinishing());
		server.stop();
		// No old password is typed here; with the server stopped, the save still ends in the
		// network-error toast.
		ChangePasswordActivity down = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		type(down, "new_password_input", "secret8");
		type(down, "confirmed_password_input", "secret8");
		view(down, "btn_save_password").performClick();
		await(() -> toast(down, "sf_network_error").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(toast(down, "sf_network_error"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bindingChecksTheAddressAndRecordsIt() throws Exception {
		AccountBindingActivity screen = Robolectric.buildActivity(AccountBindingActivity.class).setup().get();
		type(screen, "email_input", "not-an-address");
		view(screen, "btn_bind").performClick();
		// A malformed address is rejected at once, with no await.
		assertEquals(toast(screen, "sf_invalid_email"), ShadowToast.getTextOfLatestToast());
		type(screen, "email_input", "p1@example.com");
		view(screen, "btn_bind").performClick();
		// A valid address closes the screen and is stored on the server account.
		await(screen::isFinishing);
		assertEquals("p1@example.com", account.email);
	}

	@Test
	public void recordScreenListsTheUsersRecords() throws Exception {
		// Two records for the logged-in account, for the record screen to list.
		server.records.put(account.id, Arrays.asList(new SdkServer.Record("2024-05-01", "100", "10", "T1", "32"),
				new SdkServer.Record("2024-05-02", "300", "30", "T2", "16")));
		RechargeRecordActivity screen = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
		TextView records = (TextView) view(screen, "records");
		await(() -> records.getLineCount() >= 2 && records.getText().toString().contains("2024-05-02"));
		// Each line is a record's first, third and second fields joined by two spaces, in server
		// order; the last two fields are not shown.
		assertEquals("2024-05-01  10  100\n2024-05-02  30  300\n", records.getText().toString());
	}
}

/*
 * Name and password screen whose login and register buttons share one flow and differ only in the
 * version sent under CMD_CODE. Input is checked locally before anything is sent. On status 0 the
 * returned id, nickname and token go into UserInfo, the login flag is set and the listener is
 * told. Any answer from the server, accepted or refused, ends the screen. A network failure only
 * shows a toast and keeps the screen open for another try.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.pay.PayRequestCodes;
import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.utils.ComReq;
import com.belsanex.ganga.utils.IHttpListener;
import com.belsanex.ganga.utils.IPR;
import com.belsanex.ganga.utils.IPW;
import com.belsanex.ganga.yj.usercenter.ResourceIds;

/**
 * Logs in or registers with a name and a password. A signed-in account ends the screen with
 * RESULT_OK (the account hub takes result 1 for a logout); a refusal tells the login listener
 * and ends it too.
 */
public class LoginAndRegisterActivity extends Activity {
	EditText mUserNameInput;
	EditText mPasswordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = View.inflate(this, ResourceIds.layout(this, "belsanex_login"), null);
		setContentView(contentView);
		mUserNameInput = (EditText) ResourceIds.findView(this, contentView, "username_input");
		mPasswordInput = (EditText) ResourceIds.findView(this, contentView, "password_input");
		ResourceIds.findView(this, contentView, "btn_login").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// LOGIN_SUB and REGISTER_SUB are sent as the request's version, so that value
				// alone tells the server which of the two is asked for.
				signIn(PayRequestCodes.LOGIN_SUB);
			}
		});
		ResourceIds.findView(this, contentView, "btn_register").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn(PayRequestCodes.REGISTER_SUB);
			}
		});
	}

	/** The answer: u8 result, u64 id, nickname, session token, message. */
	final void signIn(int sub) {
		String name = mUserNameInput.getText().toString();
		String password = mPasswordInput.getText().toString();
		// checkInputValid returns a message to show, or null when both fields pass; nothing is
		// sent while it returns a message.
		String error = IUtils.checkInputValid(this, name, password, false);
		if (error != null) {
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
			return;
		}
		// A fresh writer rather than ResourceIds.session(), so the body holds only the name and
		// then the password, each with a 2-byte length.
		IPW ipw = new IPW();
		ipw.writeUTF8WithLength(name, 2);
		ipw.writeUTF8WithLength(password, 2);
		new ComReq().request(this, ipw, PayRequestCodes.CMD_CODE, sub, new IHttpListener() {
			@Override
			public void response(boolean result, IPR retp, String notes) {
				if (!result) {
					Toast.makeText(LoginAndRegisterActivity.this,
							ResourceIds.string(LoginAndRegisterActivity.this, "sf_network_error"), Toast.LENGTH_SHORT).show();
					return;
				}
				// All five fields are read in the server's order even on a refusal, because
				// message comes last; reordering these reads would garble the later ones.
				int code = retp.readU8();
				long id = retp.readU64();
				String nickname = retp.readUTF8AsStringWithLength(2);
				String token = retp.readUTF8AsStringWithLength(2);
				String message = retp.readUTF8AsStringWithLength(2);
				SFOnlineLoginListener listener = SFUserCenter.instance().loginListener;
				if (code == 0) {
					// Stored before the listener runs so onLoginSuccess can read the new account
					// from UserInfo; the SFOnlineUser handed over is newly constructed, not filled
					// from the answer.
					UserInfo.set(id, nickname, token);
					IUtils.setLoginFlag(true);
					if (listener != null) {
						listener.onLoginSuccess(new SFOnlineUser(), null);
					}
					// RESULT_OK tells the caller a sign-in happened; a refusal finishes with the
					// default RESULT_CANCELED.
					setResult(RESULT_OK);
				} else if (listener != null) {
					listener.onLoginFailed(message, null);
				}
				finish();
			}
		});
	}
}

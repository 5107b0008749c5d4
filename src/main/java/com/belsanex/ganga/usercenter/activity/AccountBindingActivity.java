/*
 * A screen with one e-mail field. The bind button checks the address locally, then sends it under
 * CMD_CODE/BIND_EMAIL_SUB. The answer's first byte picks a failure toast, which keeps the screen
 * open, or a success toast, which closes it. The back button just closes the screen.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.pay.PayRequestCodes;
import com.belsanex.ganga.utils.ComReq;
import com.belsanex.ganga.utils.IHttpListener;
import com.belsanex.ganga.utils.IPR;
import com.belsanex.ganga.utils.IPW;
import com.belsanex.ganga.yj.usercenter.ResourceIds;

/** Binds an e-mail address to the signed-in account; closes once the server has taken it. */
public class AccountBindingActivity extends Activity {
	EditText mEmailInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = View.inflate(this, ResourceIds.layout(this, "belsanex_account_binding"), null);
		setContentView(contentView);
		mEmailInput = (EditText) ResourceIds.findView(this, contentView, "email_input");
		ResourceIds.findView(this, contentView, "btn_back").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ResourceIds.findView(this, contentView, "btn_bind").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindEmail(mEmailInput.getText().toString());
			}
		});
	}

	final void bindEmail(String email) {
		// An address that fails IUtils.isEmail never reaches the server; the user is told and can
		// correct it.
		if (!IUtils.isEmail(email)) {
			toast("sf_invalid_email");
			return;
		}
		// The e-mail is appended, with a 2-byte length, after whatever ResourceIds.session() has
		// already put in the writer.
		IPW ipw = ResourceIds.session();
		ipw.writeUTF8WithLength(email, 2);
		new ComReq().request(this, ipw, PayRequestCodes.CMD_CODE, PayRequestCodes.BIND_EMAIL_SUB, new IHttpListener() {
			@Override
			public void response(boolean result, IPR retp, String notes) {
				// A false result means retp is null, so it must be tested before any read; a
				// non-zero status byte is a refusal.
				if (!result) {
					toast("sf_network_error");
				} else if (retp.readU8() != 0) {
					toast("sf_bind_email_fail");
				} else {
					toast("sf_bind_email_success");
					finish();
				}
			}
		});
	}

	private void toast(String name) {
		Toast.makeText(this, ResourceIds.string(this, name), Toast.LENGTH_SHORT).show();
	}
}

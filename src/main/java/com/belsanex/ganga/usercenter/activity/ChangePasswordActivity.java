/*
 * Shows a change-password form with old, new and confirm fields, each paired with a clear icon
 * that appears only while its field holds text. Pressing save checks that new and confirm match,
 * then hands old and new to ResourceIds.instance().modifyPassword. That call's result code is
 * mapped to a local message code and posted to mHandler, which shows the matching toast. All
 * feedback, including the mismatch case, goes through sendMessage and mHandler, and success also
 * closes the screen.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.belsanex.ganga.yj.usercenter.ResourceIds;

public class ChangePasswordActivity extends Activity {
	
	/**
	 * Message codes for mHandler; only the success code is public. Their values need not match the
	 * ResourceIds result codes, because modifyPassword translates one into the other.
	 */
	public static final int CHANGE_PWD_SUCCESS = 1;
	private static final int CHANGE_PWD_FAIL = 2;
	private static final int CHANGE_PWD_ERROR = 3;
	private static final int OLD_PWD_ERROR = 4;
	private static final int PWD_INVALID_ERROR = 5;
	private static final int NETWORK_ERROR = 6;
	
	EditText mOldPasswdInput;
	EditText mNewPasswdInput;
	EditText mConfirmedPasswdInput;
	
	ImageView mOldClearPasswd;
	ImageView mNewClearPasswd;
	ImageView mConfirmedClearPasswd;
	
	/**
	 * The no-argument constructor binds the handler to the looper of the thread that creates the
	 * activity, so every toast runs there whatever thread the modifyPassword callback comes in on.
	 * Codes not listed here show nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE_PWD_SUCCESS: {
				// Success is the only case that closes the screen; the other cases leave the form
				// open so the user can correct it.
				ChangePasswordActivity.this.finish();
				Toast.makeText(ChangePasswordActivity.this,
						ResourceIds.string(ChangePasswordActivity.this, "sf_change_password_success"), Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Posted only by the local mismatch check in modifyPassword, never by a server result.
			case CHANGE_PWD_ERROR: {
				Toast.makeText(ChangePasswordActivity.this,
						ResourceIds.string(ChangePasswordActivity.this, "sf_change_password_error"), Toast.LENGTH_SHORT)
						.show();
				break;
			}
			case CHANGE_PWD_FAIL: {
				Toast.makeText(ChangePasswordActivity.this, ResourceIds.string(ChangePasswordActivity.this, "sf_change_password_fail"),
						Toast.LENGTH_SHORT).show();
				break;
			}
			case OLD_PWD_ERROR: {
				Toast.makeText(ChangePasswordActivity.this, ResourceIds.string(ChangePasswordActivity.this, "sf_old_password_error"),
						Toast.LENGTH_SHORT).show();
				break;
			}
			case PWD_INVALID_ERROR: {
				Toast.makeText(ChangePasswordActivity.this,
						ResourceIds.string(ChangePasswordActivity.this, "sf_new_password_invalid"), Toast.LENGTH_SHORT).show();
				break;
			}
			case NETWORK_ERROR: {
				Toast.makeText(ChangePasswordActivity.this,
						ResourceIds.string(ChangePasswordActivity.this, "sf_network_error"), Toast.LENGTH_SHORT).show();
				break;
			}
			}
		}
	};
	
	/**
	 * Resolves a view id from its resource name through ResourceIds; onCreate uses it for every
	 * lookup in the inflated layout.
	 */
	protected int getResourceId(String name) {
		return ResourceIds.id(this, name);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Views are looked up on the inflated contentView rather than the activity, so the
        // listeners can be wired before setContentView at the end.
        View contentView = View.inflate(this, ResourceIds.layout(this, "belsanex_change_password"), null);
        contentView.findViewById(getResourceId("btn_back")).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						ChangePasswordActivity.this.finish();
					}
				});
        contentView.findViewById(getResourceId("btn_save_password")).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						modifyPassword();
					}
				});
        
        // old password
        mOldPasswdInput = (EditText) contentView.findViewById(getResourceId("old_password_input"));
		mOldClearPasswd = (ImageView) contentView.findViewById(getResourceId("clear_old_password"));
		mOldClearPasswd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mOldPasswdInput.setText("");
			}
		});
		// onTextChanged receives the whole current text, so the icon follows emptiness after every
		// edit, including the clear done by the icon itself. INVISIBLE keeps the icon's space in
		// the layout.
		mOldPasswdInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					mOldClearPasswd.setVisibility(View.VISIBLE);
				} else {
					mOldClearPasswd.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// new password
		mNewPasswdInput = (EditText) contentView.findViewById(getResourceId("new_password_input"));
		mNewClearPasswd = (ImageView) contentView.findViewById(getResourceId("clear_new_password"));
		mNewClearPasswd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mNewPasswdInput.setText("");
			}
		});
		mNewPasswdInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					mNewClearPasswd.setVisibility(View.VISIBLE);
				} else {
					mNewClearPasswd.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// confirmed password
		mConfirmedPasswdInput = (EditText) contentView.findViewById(getResourceId("confirmed_password_input"));
		mConfirmedClearPasswd = (ImageView) contentView.findViewById(getResourceId("clear_confirmed_password"));
		mConfirmedClearPasswd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mConfirmedPasswdInput.setText("");
			}
		});
		mConfirmedPasswdInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					mConfirmedClearPasswd.setVisibility(View.VISIBLE);
				} else {
					mConfirmedClearPasswd.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		setContentView(contentView);
    }
	
	/**
	 * Sends the old and new field contents as typed, once the confirm field matches the new one.
	 */
	final void modifyPassword() {
		// Exact string equality with no trimming, so two empty fields count as a match and an
		// empty new password is still sent.
		if (!mNewPasswdInput.getText().toString().equals(mConfirmedPasswdInput.getText().toString())) {
			sendMessage(ChangePasswordActivity.CHANGE_PWD_ERROR);
			return;
		}
		ResourceIds.instance().modifyPassword(this, mOldPasswdInput
				.getText().toString(),mNewPasswdInput
				.getText().toString(), new ResourceIds.ICallback() {
			@Override
			public void onCallback(int code) {
				// Result codes other than the five listed post nothing, so the user sees no toast
				// for them.
				switch (code) {
				case ResourceIds.RESULT_OK:
					sendMessage(ChangePasswordActivity.CHANGE_PWD_SUCCESS);
					break;
				case ResourceIds.RESULT_ERROR:
					sendMessage(ChangePasswordActivity.CHANGE_PWD_FAIL);
					break;
				case ResourceIds.RESULT_OLD_PASSWORD_ERROR:
					sendMessage(ChangePasswordActivity.OLD_PWD_ERROR);
					break;
				case ResourceIds.RESULT_NETWORK_ERROR:
					sendMessage(ChangePasswordActivity.NETWORK_ERROR);
					break;
				case ResourceIds.RESULT_PASSWORD_INVALID_ERROR:
					sendMessage(ChangePasswordActivity.PWD_INVALID_ERROR);
					break;
				}
			}
		});
	}

	/**
	 * Each call wraps the code in a fresh Message with only what set, which is all handleMessage
	 * reads.
	 */
	final void sendMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		mHandler.sendMessage(msg);
	}
}

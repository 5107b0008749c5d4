/*
 * A back button and one text view to which each recharge record is appended as it arrives. The
 * query runs once in onCreate for the UserInfo user id. Every callback is moved onto the UI thread
 * before show touches the view.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belsanex.ganga.base.SFOnlinePayHelper;
import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.yj.usercenter.ResourceIds;

import org.json.JSONObject;

/** Lists the signed-in account's coin recharges, one line each: time, amount, coins. */
public class RechargeRecordActivity extends Activity {
	TextView mRecords;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = View.inflate(this, ResourceIds.layout(this, "belsanex_recharge_record"), null);
		setContentView(contentView);
		mRecords = (TextView) ResourceIds.findView(this, contentView, "records");
		ResourceIds.findView(this, contentView, "btn_back").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Code 11 comes once per record (from a reader thread), or once with "" when there is none.
		SFOnlinePayHelper.getRechargeRecord(this, String.valueOf(UserInfo.getUserId()), 0, new YijiePayListener() {
			@Override
			public void onCallBack(final int code, final String msg) {
				// Views may only be changed on the UI thread, and the listener can be called from
				// another thread, hence the hop; code and msg are final so the Runnable can
				// capture them.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						show(code, msg);
					}
				});
			}
		});
	}

	final void show(int code, String msg) {
		// Any code other than 11 is shown as a toast of msg; an empty 11 means no records, so the
		// list stays blank.
		if (code != 11) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		} else if (!msg.isEmpty()) {
			try {
				// optString turns missing keys into empty strings, e.g. {"amount":6} appends "  6
				// " and a newline; text that is not JSON is printed and skipped.
				JSONObject record = new JSONObject(msg);
				mRecords.append(record.optString("createtime") + "  " + record.optString("amount") + "  "
						+ record.optString("vccount") + "\n");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

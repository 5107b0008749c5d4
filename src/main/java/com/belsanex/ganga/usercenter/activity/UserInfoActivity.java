/*
 * A read-only screen filled once in onCreate from UserInfo, with a back button that closes it.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.yj.usercenter.ResourceIds;

/** Shows the signed-in account's nickname and id. */
public class UserInfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = View.inflate(this, ResourceIds.layout(this, "belsanex_user_info"), null);
		// The values are read only here, so a sign-in or logout while the screen is open shows
		// only after reopening; with nobody signed in it shows an empty nickname and 0.
		setContentView(contentView);
		((TextView) ResourceIds.findView(this, contentView, "nickname")).setText(UserInfo.getNickname());
		((TextView) ResourceIds.findView(this, contentView, "username")).setText(Long.toString(UserInfo.getUserId()));
		ResourceIds.findView(this, contentView, "btn_back").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

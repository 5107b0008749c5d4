package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;

public class UserInfoActivity extends Activity {
}

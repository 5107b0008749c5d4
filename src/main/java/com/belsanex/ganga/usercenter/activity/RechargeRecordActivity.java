package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;

public class RechargeRecordActivity extends Activity {
}

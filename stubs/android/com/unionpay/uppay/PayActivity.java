package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for UnionPay's pay screen (billing, not rebuilt): it answers at once through its
 * result's extra pay_result: "fail" unless a test set payResult ("success" or "cancel"), and
 * "fail" for an order without a number.
 */
public class PayActivity extends Activity {
	public static String payResult = "fail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tn = getIntent().getStringExtra("tn");
		Intent data = new Intent();
		data.putExtra("pay_result", tn == null || tn.isEmpty() ? "fail" : payResult);
		setResult(RESULT_OK, data);
		finish();
	}
}

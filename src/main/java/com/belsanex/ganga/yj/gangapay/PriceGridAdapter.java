/*
 * Turns the recharge activity's priceMap array into plain centred text cells, one per price, each
 * using its list position as its item id.
 */
package com.belsanex.ganga.yj.gangapay;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsanex.ganga.yijiepay.activity.CurrencyRechargeActivity;

/** The recharge screen's price grid: one cell per amount of its priceMap, in yuan. */
public class PriceGridAdapter extends BaseAdapter {
	private final Activity activity;
	private final int[] prices;

	public PriceGridAdapter(Activity activity) {
		this.activity = activity;
		// The activity must be a CurrencyRechargeActivity or this cast throws; the array is held
		// by reference, so a new array later assigned to priceMap is not seen.
		this.prices = ((CurrencyRechargeActivity) activity).priceMap;
	}

	public int getCount() {
		return prices.length;
	}

	public Object getItem(int position) {
		return prices[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a TextView the grid offers, else makes one; every property is set again either
		// way, so a reused cell keeps nothing from its last price.
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, 16, 0, 16);
		cell.setText(String.valueOf(prices[position]));
		return cell;
	}
}

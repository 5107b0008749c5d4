/*
 * Activity that keeps every UnionPayActivity behaviour, only passing onCreate up to its parent.
 */
package com.belsanex.ganga.activity;

import android.os.Bundle;

import com.belsanex.ganga.pay.UnionPayActivity;

public class UPPay extends UnionPayActivity {
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
    }

}

package com.belsanex.ganga.yijiepay.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.belsanex.ganga.base.SFOnlinePayHelper;
import com.belsanex.ganga.yj.gangapay.CheckoutPayListener;
import com.belsanex.ganga.yj.gangapay.NoDoubleClickListener;
import com.belsanex.ganga.yj.gangapay.PayScreens;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fixed-price checkout. It shows one tab per pay method listed in PAY_PARAMS, and each tab charges
 * PRODUCT_PRICE through its own channel code.
 */
public class YijiePayActivity
        extends Activity {
    CheckoutPayListener payListner;
    private View view;

    String userId;
    private String accountName;
    String productName;
    int productPrice;
    String appUser;
    String callbackInfo;
    String callbackUrl;
    private String payParam;

    private TabHost tabHost;
    public int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payListner = new CheckoutPayListener(this);
        Bundle bundle = this.getIntent().getExtras();
        userId = bundle.getString("USER_ID");
        accountName = bundle.getString("ACCOUNT_NAME");
        productName = bundle.getString("PRODUCT_NAME");
        productPrice = bundle.getInt("PRODUCT_PRICE");
        appUser = bundle.getString("APPUSER");
        callbackInfo = bundle.getString("CALLBACK_INFO");
        callbackUrl = bundle.getString("CALLBACK_URL");
        payParam = bundle.getString("PAY_PARAMS");

        view = View.inflate(this, PayScreens.layout(this, "sf_pay_tab"), null);
        setContentView(view);

        tabHost = (TabHost) view.findViewById(getResourceId("tabhost"));
        // setup() must run before addTab, because this TabHost is found in an inflated view rather
        // than hosted by a TabActivity.
        tabHost.setup();

        ImageView back_view = (ImageView) view.findViewById(getResourceId("btn_back"));
        back_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                YijiePayActivity.this.finish();
            }
        });

        // Unlike the recharge screen, paytype 3 adds no tab here. Entries without "paytype" and
        // unknown codes are skipped. A parse error keeps the tabs added before it.
        try {
            JSONArray jsonArray = new JSONArray(payParam);

            for(int i = 0; i < jsonArray.length(); ++i) {
                JSONObject obj = jsonArray.getJSONObject(i);
                int type = obj.has("paytype") ? obj.getInt("paytype") : 0;
                switch(type) {
                    case 1:
                        alipayWebTab();
                        break;
                    case 2:
                        wepayTab();
                        break;
                    case 4:
                        alipayAppTab();
                        break;
                    case 5:
                        uppayTab();
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Applied after all tabs exist, so every indicator is stacked vertically.
        tabHost.getTabWidget().setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The bar is made visible and then used as the tab content. Bars for pay types absent from
     * PAY_PARAMS keep the visibility set in the layout.
     */
    private void alipayWebTab() {
        // Cents to yuan with two decimals, e.g. 1250 becomes "¥ 12.50".
        String priceText = "¥ " + String.format("%.2f", (productPrice / 100.0f));
        //添加支付宝页
        RelativeLayout rl = (RelativeLayout) view.findViewById(getResourceId("alipay_bar"));
        rl.setVisibility(View.VISIBLE);
        View alipay = view.findViewById(getResourceId("alipay_info"));
        TextView textAccount = (TextView) alipay.findViewById(getResourceId("account"));
        textAccount.setText(accountName);
        TextView textName = (TextView) alipay.findViewById(getResourceId("name"));
        textName.setText(productName);
        TextView textPrice = (TextView) alipay.findViewById(getResourceId("price"));
        textPrice.setText(priceText);
        //添加支付宝页
        tabHost.addTab(tabHost.newTabSpec("tab1")
                .setIndicator(createIndicatorView(tabHost, PayScreens.string(this, "sf_alipay")))
                .setContent(getResourceId("alipay_bar")));
        Button pay_button = (Button) view.findViewById(getResourceId("alipay_btn"));
        pay_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("@CHARGE", productPrice);
                paramMap.put("@DESC", productName);
                // Channel code for Alipay web, the same code the recharge screen uses.
                paramMap.put("@TYPE", 32);
                paramMap.put("@USERID", userId);
                paramMap.put("@APPUSER", appUser);
                paramMap.put("@CALLBACKINFO", callbackInfo);
                paramMap.put("@CALLBACKURL", callbackUrl);
                SFOnlinePayHelper.pay(YijiePayActivity.this, "0", payListner, null,
                        paramMap);

            }
        });
    }

    private void alipayAppTab() {
        String priceText = "¥ " + String.format("%.2f", (productPrice / 100.0f));
        //添加支付宝页
        RelativeLayout rl = (RelativeLayout) view.findViewById(getResourceId("alipay_app_bar"));
        rl.setVisibility(View.VISIBLE);
        View alipay = view.findViewById(getResourceId("alipay_app_info"));
        TextView textAccount = (TextView) alipay.findViewById(getResourceId("account"));
        textAccount.setText(accountName);
        TextView textName = (TextView) alipay.findViewById(getResourceId("name"));
        textName.setText(productName);
        TextView textPrice = (TextView) alipay.findViewById(getResourceId("price"));
        textPrice.setText(priceText);
        //添加支付宝页
        tabHost.addTab(tabHost.newTabSpec("tab2")
                .setIndicator(createIndicatorView(tabHost, PayScreens.string(this, "sf_alipay_app")))
                .setContent(getResourceId("alipay_app_bar")));
        Button pay_button = (Button) view.findViewById(getResourceId("alipay_app_btn"));
        pay_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("@CHARGE", productPrice);
                paramMap.put("@DESC", productName);
                // Channel code for Alipay app.
                paramMap.put("@TYPE", 8);
                paramMap.put("@USERID", userId);
                paramMap.put("@APPUSER", appUser);
                paramMap.put("@CALLBACKINFO", callbackInfo);
                paramMap.put("@CALLBACKURL", callbackUrl);
                SFOnlinePayHelper.pay(YijiePayActivity.this, "0", payListner, null,
                        paramMap);

            }
        });
    }

    private void wepayTab() {
        String priceText = "¥ " + String.format("%.2f", (productPrice / 100.0f));
        // 添加微信页
        RelativeLayout rl = (RelativeLayout) view.findViewById(getResourceId("wechat_bar"));
        rl.setVisibility(View.VISIBLE);
        View wechat = view.findViewById(getResourceId("wechat_info"));
        TextView textAccount = (TextView) wechat.findViewById(getResourceId("account"));
        textAccount.setText(accountName);
        TextView textName = (TextView) wechat.findViewById(getResourceId("name"));
        textName.setText(productName);
        TextView textPrice = (TextView) wechat.findViewById(getResourceId("price"));
        textPrice.setText(priceText);
        // 添加微信页
        tabHost.addTab(tabHost.newTabSpec("tab3")
                .setIndicator(createIndicatorView(tabHost, PayScreens.string(this, "sf_wechatpay")))
                .setContent(getResourceId("wechat_bar")));
        Button pay_button = (Button) view.findViewById(getResourceId("wechat_btn"));
        // Only this button checks for a non-positive price, and it reacts through onNoDoubleClick
        // rather than onClick.
        pay_button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (productPrice <= 0) {
                    Toast.makeText(YijiePayActivity.this,
                            "支付金额需要大于0", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, Object> paramMap = new HashMap<String, Object>();
                    paramMap.put("@CHARGE", productPrice);
                    paramMap.put("@DESC", productName);
                    // Channel code for WeChat.
                    paramMap.put("@TYPE", 128);
                    paramMap.put("@USERID", userId);
                    paramMap.put("@APPUSER", appUser);
                    paramMap.put("@CALLBACKINFO", callbackInfo);
                    paramMap.put("@CALLBACKURL", callbackUrl);
                    SFOnlinePayHelper.pay(YijiePayActivity.this, "0", payListner, null,
                            paramMap);
                }
            }
        });
    }

    private void uppayTab() {
        String priceText = "¥ " + String.format("%.2f", (productPrice / 100.0f));
        //添加银联页
        RelativeLayout rl = (RelativeLayout) view.findViewById(getResourceId("uppay_bar"));
        rl.setVisibility(View.VISIBLE);
        View uppay = view.findViewById(getResourceId("uppay_info"));
        TextView textAccount = (TextView) uppay.findViewById(getResourceId("account"));
        textAccount.setText(accountName);
        TextView textName = (TextView) uppay.findViewById(getResourceId("name"));
        textName.setText(productName);
        TextView textPrice = (TextView) uppay.findViewById(getResourceId("price"));
        textPrice.setText(priceText);
        // 添加银联页
        tabHost.addTab(tabHost.newTabSpec("tab4")
                .setIndicator(createIndicatorView(tabHost, PayScreens.string(this, "sf_uppay")))
                .setContent(getResourceId("uppay_bar")));
        Button pay_button = (Button) view.findViewById(getResourceId("uppay_btn"));
        pay_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("@CHARGE", productPrice);
                paramMap.put("@DESC", productName);
                // Channel code for UnionPay.
                paramMap.put("@TYPE", 16);
                paramMap.put("@USERID", userId);
                paramMap.put("@APPUSER", appUser);
                paramMap.put("@CALLBACKINFO", callbackInfo);
                paramMap.put("@CALLBACKURL", callbackUrl);
                SFOnlinePayHelper.pay(YijiePayActivity.this, "0", payListner, null,
                        paramMap);

            }
        });
    }

    protected int getResourceId(String name) {
        return PayScreens.id(this, name);
    }

    private View createIndicatorView(TabHost tabHost, String label) {
        // attachToRoot is false because the TabHost adds the indicator itself. The tab widget is
        // passed only to supply layout params.
        View view = ((LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(PayScreens.layout(this, "sf_tab_menu"),
                        tabHost.getTabWidget(), false);
        final TextView tv = (TextView) view
                .findViewById(getResourceId("name"));
        tv.setText(label);
        return view;
    }

    /**
     * Only the system back key reports code 5 with an empty message. The on-screen back image just
     * finishes without a callback.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(PayScreens.instance().checkoutListener != null)
        {
            PayScreens.instance().checkoutListener.onCallBack(5, "");
        }
        this.finish();
    }
}

package com.belsanex.ganga.yijiepay.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.belsanex.ganga.base.SFOnlinePayHelper;
import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.yj.gangapay.PayScreens;
import com.belsanex.ganga.yj.gangapay.PriceGridAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recharge screen for buying virtual currency. The amount comes from a fixed price grid or from
 * PRODUCT_PRICE, and the pay methods come from the PAY_PARAMS JSON.
 */
public class CurrencyRechargeActivity
        extends Activity {
    String userId;
    String appUser;
    String callbackInfo;
    String callbackUrl;
    String productDesc;
    /**
     * In cents, as passed in the intent extras. It is converted to yuan once into selectPrice.
     */
    private int productPrice;
    private String payParam;
    private String account;

    private long balance;
    private long rechargeRate;
    private String vcName;
    int selectPayType = 0;
    /**
     * In yuan. It is shown in priceText and converted back to cents on recharge.
     */
    float selectPrice = 0;
    RadioButton rbtn_aplipayweb = null;
    RadioButton rbtn_aplipayapp = null;
    RadioButton rbtn_yeepay = null;
    RadioButton rbtn_wx = null;
    RadioButton rbtn_up = null;
    EditText inputPrice = null;
    /**
     * Grid amounts in yuan, indexed by grid position.
     */
    public int priceMap[] = {10, 30, 50, 100, 200, 500};
    TextView priceText;
    /**
     * Holds the most recently created instance. It is assigned before the adapter below is built
     * with it.
     */
    public static Activity activity;

    YijiePayListener payListner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        payListner = PayScreens.instance().rechargeListener;
        Bundle bundle = this.getIntent().getExtras();
        account = bundle.getString("ACCOUNT_NAME");
        userId = bundle.getString("USER_ID");
        productPrice = bundle.getInt("PRODUCT_PRICE");
        productDesc = "virtualcoin";
        appUser = bundle.getString("APPUSER");
        callbackInfo = "";
        callbackUrl = bundle.getString("CALLBACK_URL");
        balance = bundle.getLong("BALANCE");
        payParam = bundle.getString("PAY_PARAMS");
        rechargeRate = bundle.getLong("RECHARGE_RATE");
        vcName = bundle.getString("VC_NAME");

        // Cents to yuan, e.g. 1250 becomes 12.5.
        selectPrice = productPrice / 100.0f;

        View main = View.inflate(this, PayScreens.layout(this, "sf_currency_charge_layout"), null);
        setContentView(main);

        ImageView back_view = (ImageView) main.findViewById(getResourceId("btn_back"));
        back_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrencyRechargeActivity.this.finish();
            }
        });

        TextView account_view = (TextView) main.findViewById(getResourceId("account"));
        account_view.setText(account);

        TextView balance_title = (TextView) main.findViewById(getResourceId("balance_label"));
        // An empty currency name falls back to the generic platform-coin label.
        if(!vcName.isEmpty()) {
            balance_title.setText(vcName + "余额：");
        }
        else {
            balance_title.setText("平台币余额：");
        }

        TextView balance_view = (TextView) main.findViewById(getResourceId("balance"));
        balance_view.setText(balance + "");

        PriceGridAdapter priceButtonAdapter = new PriceGridAdapter(activity);
        GridView gridView = (GridView) main.findViewById(getResourceId("select_price"));
        gridView.setAdapter(priceButtonAdapter);
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        RadioGroup groupSelector = (RadioGroup) main.findViewById(getResourceId("rg_pay_type"));

        // Each entry adds at most one radio button per channel. Entries without "paytype" become 0
        // and are ignored, as are unknown codes. A parse error keeps the buttons added before it.
        try {
            JSONArray jsonArray = new JSONArray(payParam);

            for(int i = 0; i < jsonArray.length(); ++i) {
                JSONObject obj = jsonArray.getJSONObject(i);
                int type = obj.has("paytype") ? obj.getInt("paytype") : 0;
                switch(type) {
                    case 1:
                    // Codes 1 and 3 both map to the Alipay web button; a second entry replaces the
                    // field with a new button.
                    case 3:
                        addAlipayWeb(groupSelector);
                        break;
                    case 2:
                        addWepay(groupSelector);
                        break;
                    case 4:
                        addAlipayApp(groupSelector);
                        break;
                    case 5:
                        addUppay(groupSelector);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The default is chosen by fixed priority (web, app, WeChat, UnionPay), not by JSON order.
        // selectPayType is set by hand because the change listener is registered only after this
        // point.
        if(rbtn_aplipayweb != null) {
            selectPayType = 32;
            rbtn_aplipayweb.setChecked(true);
        }
        else if(rbtn_aplipayapp != null) {
            selectPayType = 8;
            rbtn_aplipayapp.setChecked(true);
        }
        else if(rbtn_wx != null) {
            selectPayType = 128;
            rbtn_wx.setChecked(true);
        }
        else if(rbtn_up != null) {
            selectPayType = 16;
            rbtn_up.setChecked(true);
        }

        // A checkedId matching no known button leaves selectPayType unchanged.
        groupSelector.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rbtn_aplipayweb != null && checkedId == rbtn_aplipayweb.getId()) {
                    selectPayType = 32;
                }
                else if (rbtn_aplipayapp != null && checkedId == rbtn_aplipayapp.getId()) {
                    selectPayType = 8;
                }
                else if (rbtn_yeepay != null && checkedId == rbtn_yeepay.getId()) {
                    selectPayType = 2;
                }
                else if (rbtn_wx != null && checkedId == rbtn_wx.getId()) {
                    selectPayType = 128;
                }
                else if (rbtn_up != null && checkedId == rbtn_up.getId()) {
                    selectPayType = 16;
                }
            }
        });

        priceText = (TextView) main.findViewById(getResourceId("pay_price"));
        priceText.setText(selectPrice + "");

        TextView rateText = (TextView) main.findViewById(getResourceId("rate"));
        if(!vcName.isEmpty()) {
            // The format takes the rate as a long and then the currency name.
            rateText.setText(String.format(PayScreens.string(this, "sf_excharge_rate"), rechargeRate, vcName));
        }
        else {
            rateText.setText(String.format(PayScreens.string(this, "sf_excharge_rate"), rechargeRate, "平台币"));
        }
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position,
                                    long id) {
                // Positions 0 to count-2 pick priceMap[position]. Any position from count-1 on
                // picks 0.1 yuan instead of a table entry.
                int count = priceMap.length;
                if (position + 1 >= count) {
                    selectPrice = 0.1f;
                } else {
                    selectPrice = priceMap[position];
                }
                priceText.setText(selectPrice + "");
            }

        });

        Button rechargeButton = (Button) main.findViewById(getResourceId("recharge_button"));
        rechargeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A zero or negative amount stops here with a toast, so no pay request is made.
                if (selectPrice <= 0) {
                    Toast.makeText(CurrencyRechargeActivity.this,
                            "支付金额需要大于0", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, Object> paramMap = new HashMap<String, Object>();
                    // Yuan back to cents, truncated: 30 gives 3000, and 0.1f (0.1000000015 as a
                    // double) gives 10.
                    paramMap.put("@CHARGE", (int) (100.0 * selectPrice));
                    paramMap.put("@DESC", productDesc);
                    paramMap.put("@TYPE", selectPayType);
                    paramMap.put("@USERID", userId);
                    paramMap.put("@APPUSER", appUser);
                    paramMap.put("@CALLBACKINFO", callbackInfo);
                    paramMap.put("@CALLBACKURL", callbackUrl);
                    // payListner, taken in onCreate, receives the result. The Map carries every
                    // order field.
                    SFOnlinePayHelper.pay(CurrencyRechargeActivity.this, "0",
                            payListner, null, paramMap);
                }

            }
        });
    }

    protected int getResourceId(String name) {
        return PayScreens.id(this, name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Accepts only ASCII digits. Empty or non-digit input gives 0. Digit strings beyond int range
     * make Integer.valueOf throw NumberFormatException.
     */
    final int stringToInteger(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        if(!str.isEmpty() && pattern.matcher(str).matches()) {
            return Integer.valueOf(str).intValue();
        }
        else
        {
            return 0;
        }
    }

    /**
     * The four add methods differ only in field, label and icon. Each replaces its field, so a
     * later call for the same channel rebinds the field to the newest button.
     */
    private void addAlipayWeb(RadioGroup group) {
        rbtn_aplipayweb = new RadioButton(this);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(10, 0, 10, 0);
        rbtn_aplipayweb.setLayoutParams(param);
        rbtn_aplipayweb.setText(PayScreens.string(this, "sf_alipay"));
        rbtn_aplipayweb.setTextSize(14);
        rbtn_aplipayweb.setTextColor(PayScreens.color(this, "sf_black_color"));
        rbtn_aplipayweb.setPadding(8, 0, 0, 0);
        rbtn_aplipayweb.setButtonDrawable(PayScreens.drawable(this, "zfb_image"));
        rbtn_aplipayweb.setCompoundDrawablesWithIntrinsicBounds(0, 0, PayScreens.drawable(this, "@android:drawable/btn_radio"), 0);
        rbtn_aplipayweb.setVisibility(View.VISIBLE);
        group.addView(rbtn_aplipayweb);
    }

    private void addAlipayApp(RadioGroup group) {
        rbtn_aplipayapp = new RadioButton(this);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(10, 0, 10, 0);
        rbtn_aplipayapp.setLayoutParams(param);
        rbtn_aplipayapp.setText(PayScreens.string(this, "sf_alipay_app"));
        rbtn_aplipayapp.setTextSize(14);
        rbtn_aplipayapp.setTextColor(PayScreens.color(this, "sf_black_color"));
        rbtn_aplipayapp.setPadding(8, 0, 0, 0);
        rbtn_aplipayapp.setButtonDrawable(PayScreens.drawable(this, "zfb_image"));
        rbtn_aplipayapp.setCompoundDrawablesWithIntrinsicBounds(0, 0, PayScreens.drawable(this, "@android:drawable/btn_radio"), 0);
        rbtn_aplipayapp.setVisibility(View.VISIBLE);
        group.addView(rbtn_aplipayapp);
    }

    private void addWepay(RadioGroup group) {
        rbtn_wx = new RadioButton(this);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(10, 0, 10, 0);
        rbtn_wx.setLayoutParams(param);
        rbtn_wx.setText(PayScreens.string(this, "sf_wechatpay"));
        rbtn_wx.setTextSize(14);
        rbtn_wx.setTextColor(PayScreens.color(this, "sf_black_color"));
        rbtn_wx.setPadding(8, 0, 0, 0);
        rbtn_wx.setButtonDrawable(PayScreens.drawable(this, "wx_image"));
        rbtn_wx.setCompoundDrawablesWithIntrinsicBounds(0, 0, PayScreens.drawable(this, "@android:drawable/btn_radio"), 0);
        rbtn_wx.setVisibility(View.VISIBLE);
        group.addView(rbtn_wx);
    }

    private void addUppay(RadioGroup group) {
        rbtn_up = new RadioButton(this);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(10, 0, 10, 0);
        rbtn_up.setLayoutParams(param);
        rbtn_up.setText(PayScreens.string(this, "sf_uppay"));
        rbtn_up.setTextSize(14);
        rbtn_up.setTextColor(PayScreens.color(this, "sf_black_color"));
        rbtn_up.setPadding(8, 0, 0, 0);
        rbtn_up.setButtonDrawable(PayScreens.drawable(this, "up_image"));
        rbtn_up.setCompoundDrawablesWithIntrinsicBounds(0, 0, PayScreens.drawable(this, "@android:drawable/btn_radio"), 0);
        rbtn_up.setVisibility(View.VISIBLE);
        group.addView(rbtn_up);
    }
}

/*
 * Runs a UnionPay payment as a short-lived activity. On create it stores the payment extras and
 * asks the server for an order id. When the id arrives through its handler, it launches either the
 * installed UnionPay plugin or the bundled pay activity. The result returns in onActivityResult
 * and is reported to the global callback listener. Every outcome path shown, including the install
 * prompt, ends by finishing the activity.
 */
package com.belsanex.ganga.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belsanex.ganga.base.SFPayInterface;
import com.belsanex.ganga.base.UPfg;
import com.belsanex.ganga.utils.ComReq;
import com.belsanex.ganga.utils.IPW;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public abstract class UnionPayActivity
  extends Activity
  implements Handler.Callback, Runnable
{
  /**
   * These are return values of UPPayAssistEx.startPay; both 2 and -1 lead to the install prompt.
   */
  public static final int PLUGIN_NEED_UPGRADE = 2;

  public static final int PLUGIN_NOT_INSTALLED = -1;

  public static final int PLUGIN_VALID = 0;

  /**
   * Package-visible so OrderIdResponseListener can post replies to it. It is created in onCreate
   * on the activity's thread.
   */
  Handler mHandler = null;
  private ProgressDialog mLoadingDialog = null;
  private int rechargeType;

  public void doStartUnionPayPlugin(Activity activity, String tn, String mode)
  {
    // bit 0x10 selects the installed UnionPay plugin, otherwise the bundled JAR is used
    if ((this.rechargeType & 0x10) != 0)
    {
      // tn is the order id from the server reply. Any return value other than the two checked
      // leaves the activity open to receive the pay result.
      int ret = UPPayAssistEx.startPay(this, null, null, tn, mode);
      if ((ret == PLUGIN_NEED_UPGRADE) || (ret == PLUGIN_NOT_INSTALLED))
      {
        Logger.log("uppay plugin not found or need upgrade!!!");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("提示");

        builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

        builder.setNegativeButton("确定", new InstallPluginClickListener(this));

        builder.setPositiveButton("取消", new CancelClickListener(this));

        AlertDialog mAlertDlg = builder.create();
        // Whichever button is pressed, dismissal finishes the activity, so choosing install does
        // not restart the payment here.
        mAlertDlg.setOnDismissListener(new FinishOnDismissListener(this));

        // Without this, a touch outside the prompt would dismiss it and finish the activity before
        // the user makes a choice.
        mAlertDlg.setCanceledOnTouchOutside(false);
        mAlertDlg.show();
      }
    }
    else
    {
      Logger.log("uppay startPayByJAR");
      UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, mode);
    }
  }

  public void pay()
  {
    // run() builds and sends the order-id request; posting it keeps the request on the UI thread
    // even if pay() is called from another thread.
    runOnUiThread(this);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    this.rechargeType = intent.getIntExtra("@TYPE", 16);
    // The description, amount, user ids and callback data reach PayStatusReporter before any
    // request is sent.
    PayStatusReporter.setPayInfo(intent.getStringExtra("@DESC"), intent.getIntExtra("@CHARGE", 0), intent.getStringExtra("@USERID"), intent.getStringExtra("@APPUSER"), intent.getStringExtra("@CALLBACKINFO"), intent.getStringExtra("@CALLBACKURL"));

    // This must come before pay(), because the reply listener posts its result to this handler.
    this.mHandler = new Handler(this);

    pay();
  }

  public boolean handleMessage(Message msg) {
    // Any showing loading dialog is closed before either outcome is handled.
    if ((this.mLoadingDialog != null) && (this.mLoadingDialog.isShowing()))
    {
      this.mLoadingDialog.dismiss();
    }
    if (msg.what == 1) {
      String tn = (String)msg.obj;
      String serverMode = UPfg.mode;
      doStartUnionPayPlugin(this, tn, serverMode);
    } else if (msg.what == 0) {
      String errmsg = (String)msg.obj;
      if (SFPayInterface.instance().getCallbackListener() != null)
        SFPayInterface.instance().getCallbackListener().onCallBack(6, errmsg);
      finish();
    }
    // Returning false lets the Handler's own handleMessage run as well; for a plain Handler that
    // does nothing.
    return false;
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // The outcome is read from the pay_result extra, ignoring case: success reports code 2, fail
    // reports 6 and cancel reports 5. Any other value is only logged.
    if (data != null) {
      String str = "";
      Bundle bundle = data.getExtras();
      String result = bundle.getString("pay_result");
      if (result.equalsIgnoreCase("success"))
      {
        str = "支付成功！";
        if (SFPayInterface.instance().getCallbackListener() != null) {
          SFPayInterface.instance().getCallbackListener().onCallBack(2, "支付成功！");
        }
      }
      else if (result.equalsIgnoreCase("fail")) {
        str = "支付失败！";
        if (SFPayInterface.instance().getCallbackListener() != null)
          SFPayInterface.instance().getCallbackListener().onCallBack(6, "支付失败！");
      }
      else if (result.equalsIgnoreCase("cancel"))
      {
        str = "用户取消了支付";
        if (SFPayInterface.instance().getCallbackListener() != null) {
          SFPayInterface.instance().getCallbackListener().onCallBack(5, "用户取消了支付");
        }
      }

      Logger.log("uppay resultCode=" + resultCode + "  msg=" + str);
    } else if (SFPayInterface.instance().getCallbackListener() != null) {
      SFPayInterface.instance().getCallbackListener().onCallBack(5, "用户取消了支付");
    }
    // The activity finishes in every case once the result has been handled.
    finish();
  }

  public void run()
  {
    IPW w = new IPW();
    // Request body: a version string, UPfg.mode and UPfg.merchantId, each with a 2-byte length
    // prefix. The reply goes to OrderIdResponseListener.
    w.writeUTF8WithLength("5.0.0", 2);
    w.writeUTF8WithLength(UPfg.mode, 2);
    w.writeUTF8WithLength(UPfg.merchantId, 2);
    new ComReq().request(this, w, PayRequestCodes.GET_ORDER_ID_MAJOR, PayRequestCodes.GET_ORDER_ID_MINOR, new OrderIdResponseListener(this));
  }
}

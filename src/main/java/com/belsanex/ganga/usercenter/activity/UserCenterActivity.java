/*
 * Hosts the user-center screen: it inflates the layout, wires each bar to launch a related
 * activity, and fills the nickname and user id once loadUserInfo reports success. While wiring, it
 * asks YijiePayCenter whether virtual-currency recharge is open. A positive answer stores the
 * rates and currency name in the public fields, a non-positive one hides both recharge bars, and a
 * null response changes nothing. switchAccount leads through a confirm dialog and
 * LoginAndRegisterActivity to onActivityResult, which logs out.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsanex.ganga.pay.PayParamsManager;
import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.yijiepay.VCBalanceResponse;
import com.belsanex.ganga.yijiepay.VCOpenInfoResponse;
import com.belsanex.ganga.yijiepay.YijiePayCenter;
import com.belsanex.ganga.yijiepay.activity.CurrencyRechargeActivity;
import com.belsanex.ganga.yj.usercenter.CustomAlertBuilder;
import com.belsanex.ganga.yj.usercenter.CustomAlertDialog;
import com.belsanex.ganga.yj.usercenter.ResourceIds;
import com.belsanex.ganga.yj.usercenter.UserCenterConfig;

public class UserCenterActivity extends Activity {
	
	public TextView mNickName = null;
	public TextView mUserName = null;
	
	/**
	 * These four fields stay at their zero or empty defaults until the open-info callback reports
	 * vcOpen above zero.
	 */
	public int vcOpen = 0; 			// 虚拟币开放
	public long rechargeRate = 0; 	// 充值兑换比例
	public long consumeRate = 0;	// 消费消耗比例
	public String vcName = ""; 		// 虚拟货币名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        View contentView = View.inflate(this, ResourceIds.layout(this, "belsanex_usercenter"), null);
        setContentView(contentView);
        
        mNickName = (TextView) ResourceIds.findView(this, contentView, "nickname");
        mUserName = (TextView) ResourceIds.findView(this, contentView, "username");
        ResourceIds.findView(this, contentView, "btn_back").setOnClickListener(
 				new OnClickListener() {
 					@Override
 					public void onClick(View v) {
 						UserCenterActivity.this.finish();
 					}
 				});
        ResourceIds.findView(this, contentView, "user_info_bar").setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
				        // The current user id is recorded before UserInfoActivity is launched so
				        // that checkUserIdChanged can compare against it. startActivity returns at
				        // once, so that check runs right after the launch.
				        ResourceIds.instance().setOldUserId(UserInfo.getUserId());
						Intent intent = new Intent( UserCenterActivity.this, UserInfoActivity.class );
						UserCenterActivity.this.startActivity(intent);
				        ResourceIds.instance().checkUserIdChanged(UserCenterActivity.this);
					}
				});
        ResourceIds.findView(this, contentView, "account_binding_bar").setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent( UserCenterActivity.this, AccountBindingActivity.class );
						UserCenterActivity.this.startActivity(intent);
					}
				});
        ResourceIds.findView(this, contentView, "modify_passwd_bar").setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent( UserCenterActivity.this, ChangePasswordActivity.class );
						UserCenterActivity.this.startActivity(intent);
					}
				});
        final RelativeLayout mBarRecharge = (RelativeLayout) ResourceIds.findView(this, contentView, "recharge_bar");
        mBarRecharge.setOnClickListener(
        		new OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				rechargeVirtualcoin();
        			}
        		});
        final RelativeLayout mBarRechargeRecord = (RelativeLayout) ResourceIds.findView(this, contentView, "recharge_record_bar");
        mBarRechargeRecord.setOnClickListener(
        		new OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				Intent intent = new Intent( UserCenterActivity.this, RechargeRecordActivity.class );
        				UserCenterActivity.this.startActivity(intent);
        			}
        		});
        Button switchUser = (Button) ResourceIds.findView(this, contentView, "btn_switch_user");
        switchUser.setOnClickListener(
 				new OnClickListener() {
 					@Override
 					public void onClick(View v) {
 						switchAccount();
 					}
 				});
        // INVISIBLE hides the button but keeps its space in the layout.
        if (!UserCenterConfig.isSwitchUserEnabled()) {
        	switchUser.setVisibility(View.INVISIBLE);
        }
 	
        // 判断是否开启虚拟币充值
        YijiePayCenter.getVCOpenInfo(this, new YijiePayCenter.ICallback<VCOpenInfoResponse>() {
 			@Override
 			public void onCallback(final VCOpenInfoResponse response) {
 				if (null != response) {
 					if (response.vcOpen > 0) {
 						vcOpen = response.vcOpen;
 						rechargeRate = response.rechargeRate;
 						consumeRate = response.consumeRate;
 						vcName = response.virtualCoinName;
 					} else {
 						mBarRecharge.setVisibility(View.GONE);
 						mBarRechargeRecord.setVisibility(View.GONE);
 					}
 				}
 			}
 		});
        
        updateUserinfo();
    }
    
    public void rechargeVirtualcoin() {
    	// Both rates stay zero until the open-info callback fills them. A tap before that reply,
    	// or after a reply that set nothing, shows the no-rate toast instead of querying the
    	// balance, and either rate alone being zero is enough to stop here.
    	if (0 == rechargeRate || 0 == consumeRate) {
			Toast.makeText(this, ResourceIds.string(this, "sf_vc_recharge_no_rate"), 
					Toast.LENGTH_LONG).show();
			return ;
		}
    	YijiePayCenter.getBalance(this, String.valueOf(UserInfo.getUserId()),
    			new YijiePayCenter.ICallback<VCBalanceResponse>() {
					@Override
					public void onCallback(final VCBalanceResponse response) {
						// A null balance response counts as a balance of 0, and the recharge
						// screen still opens.
						long balance = 0;
						if (null != response) {
							balance = response.balance;
						}
						Intent intent = new Intent(
								UserCenterActivity.this, CurrencyRechargeActivity.class);
						// consumeRate is checked above but not passed on. The nickname goes under
						// both ACCOUNT_NAME and APPUSER, and the user id travels as a string.
						intent.putExtra("BALANCE", balance);
						intent.putExtra("RECHARGE_RATE", rechargeRate);
						intent.putExtra("VC_NAME", vcName);
						intent.putExtra("PAY_PARAMS", PayParamsManager.getInstance().getPayParams());
						intent.putExtra("ACCOUNT_NAME", UserInfo.getNickname());
						intent.putExtra("USER_ID", String.valueOf(UserInfo.getUserId()));
						intent.putExtra("APPUSER", UserInfo.getNickname());
						UserCenterActivity.this.startActivity(intent);
					}
				});
    }

    // 加载用户信息
    private void updateUserinfo() {
		ResourceIds.instance().loadUserInfo(this, new ResourceIds.ICallback() {
				@Override
				public void onCallback(int code) {
					// Only RESULT_OK fills the labels and only RESULT_NETWORK_ERROR shows a toast;
					// any other code leaves the labels as they were and shows no message.
					if (code == ResourceIds.RESULT_OK ) {
						mNickName.setText(UserInfo.getNickname());
						mUserName.setText(Long.toString(UserInfo.getUserId()));
					} else if (code == ResourceIds.RESULT_NETWORK_ERROR ) {
						Toast.makeText(UserCenterActivity.this,
								ResourceIds.string(UserCenterActivity.this, "sf_network_error"),
								Toast.LENGTH_SHORT).show();
					}
				}
			});
	}
	
	final void switchAccount(){
		// The builder only gathers settings. The dialog is created separately below, and each
		// builder field is copied onto it through the static apply methods, including title,
		// cancelable and the negative button, which keep the builder's own values.
		CustomAlertBuilder builder = new CustomAlertBuilder(this);
		builder.message = ResourceIds.string(this, "sf_logout_alert");
		CustomAlertDialog.OnClickListener listener = new CustomAlertDialog.OnClickListener() {
					@Override
					public void onClick(CustomAlertDialog dialog, int which) {
						// The confirm button starts the login screen for a result under
						// REQ_CODE_SWITCH_ACCOUNT, and onActivityResult handles the outcome.
						UserCenterActivity.this.startActivityForResult(
								new Intent(
										UserCenterActivity.this,
										LoginAndRegisterActivity.class),
										ResourceIds.REQ_CODE_SWITCH_ACCOUNT);
					}
				};
		builder.positiveText = builder.context.getText(android.R.string.ok);
		builder.positiveListener = listener;
		// build the dialog from the builder's settings
		CustomAlertDialog dialog = new CustomAlertDialog(builder.context);
		dialog.setCanceledOnTouchOutside(builder.cancelable);
		dialog.setCancelable(builder.cancelable);
		CustomAlertDialog.applyTitle(dialog, builder.title);
		CustomAlertDialog.applyMessage(dialog, builder.message);
		CustomAlertDialog.applyPositiveText(dialog, builder.positiveText);
		CustomAlertDialog.applyPositiveListener(dialog, builder.positiveListener);
		CustomAlertDialog.applyNegativeText(dialog, builder.negativeText);
		CustomAlertDialog.applyNegativeListener(dialog, builder.negativeListener);
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int req, int resultCode, Intent data) {
		// The request code is not compared, so result code 1, the value of
		// Activity.RESULT_FIRST_USER, from any launched activity finishes this screen and then
		// calls logout with this activity as context.
		if (resultCode == 1) {
			this.finish();
			SFUserCenter.instance().logout(this, "Logout");
		}
	}
}

/*
 * An Android activity that hosts an Egret game engine and bridges it to platform login, payment
 * and analytics helpers. onCreate sets the static instance, builds the engine options, registers a
 * "sendToNative" callback and then starts the engine. Messages from JavaScript go through that
 * callback into dealJsLogic, which dispatches on a numeric id. Replies go back through "sendToJS"
 * in loginGame. The lifecycle methods forward pause, resume, restart, stop and destroy events to
 * the engine and the helpers.
 */
package com.alnetix.h5.snake2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.alnetix.h5.sdk.SDKYiJie;
import com.alnetix.h5.tj.TDManager;

import java.io.File;
import java.util.HashMap;

import org.egret.egretframeworknative.engine.EgretGameEngine;

public class H5SnakeAndroidProj2 extends Activity {

	protected static final String TAG = "H5SnakeAndroidProj2";
	/**
	 * While false, getGameOptions adds no plugin keys; when true it also enables gl2jniview and a
	 * camera/audio plugin configuration.
	 */
	private boolean bUsingPlugin = false;
	// 本地资源配置文件默认的文件名：还有本地5zip，也可以是个网络链接地址，自己写好就行
	private static final String EGRET_PUBLISH_ZIP = "game_code_0123456789.zip";

	// 应用程序根目录默认值
	private static final String EGRET_ROOT = "egret";

	// 本地egret资源根目录
	private String egretRoot;
	// 游戏唯一id
	private String gameId;
	// jszip下载地址
	private String loaderUrl;
	// 游戏更新地址
	private String updateUrl;

	// 游戏引擎
	private EgretGameEngine gameEngine;

	// 游戏配置
	private HashMap<String, Object> getGameOptions() {
		// Reads fields that onCreate fills in first (egretRoot, gameId, and the URLs from
		// setLoaderUrl), so it must run after those are assigned.
		HashMap<String, Object> opt = new HashMap<String, Object>();
		opt.put("egret.runtime.egretRoot", egretRoot);
		opt.put("egret.runtime.gameId", gameId);
		opt.put("egret.runtime.loaderUrl", loaderUrl);
		opt.put("egret.runtime.updateUrl", updateUrl);
		if (bUsingPlugin) {
			opt.put("egret.runtime.gl2jniview", "true");
			opt.put("egret.runtime.pluginconfiguration",
					"{'plugins':[{'name':'androidca','class':'org.egret.egretframeworknative.CameraAudio','types':'jar,so'}]}");
		}
		return opt;
	}

	// js接口
	private void setInterfaces() {
		// The callback reaches the activity through the static instance, which onCreate assigns
		// before calling this method.
		gameEngine.setRuntimeInterface("sendToNative",
				new IRuntimeInterface() {
					public void callback(String message) {
						instance.dealJsLogic(message);
					}
				});
	}

	private interface IRuntimeInterface extends org.egret.egretframeworknative.engine.IRuntimeInterface {
		void callback(String message);
	}

	// 网络zip包、不指定或本地zip包
	private void setLoaderUrl(int type) {
		// onCreate passes 2, so both URLs become empty strings; any value other than 1 or 2 falls
		// through to the bundled zip name.
		switch (type) {
		case 1:// 网络zip包
			loaderUrl = "http://www.example.com/" + EGRET_PUBLISH_ZIP;
			// 如果需要尝试检查资源更新，这里填写检查更新的基准地址
			// 如果不需要检查更新，可以将这个地址留空
			updateUrl = "http://www.example.com/";
			break;
		case 2:// 不指定加载地址
			loaderUrl = "";
			updateUrl = "";
			break;
		default:// 本地zip包
			loaderUrl = EGRET_PUBLISH_ZIP;
			updateUrl = "";
			break;
		}
	}

	// 唯一句柄
	private static H5SnakeAndroidProj2 instance = null;

	// 处理业务逻辑
	public void dealJsLogic(String message) {
		//id#xxx
		//id#seed#xxx
		try{
			// For example, "10001#a#b" splits into ["10001","a","b"], giving id 10001 and role
			// arguments "a" and "b". A non-numeric id or a missing field throws and is caught
			// below, so that message is dropped; unknown ids do nothing.
			String arrays[]=message.split("#");
			int id = Integer.valueOf(arrays[0]);
			switch(id){
			case 101:
				//平台登录
				SDKYiJie.getInstnce().login(this);
				break;
			case 201:
				//平台支付
				SDKYiJie.getInstnce().pay(this, Integer.valueOf(arrays[1]));
				break;
			case 10001:
				//角色信息
				SDKYiJie.getInstnce().setRoleInfo(this,arrays[1],arrays[2]);
				TDManager.getInstnce().setUser(arrays[1],arrays[2]);
				break;
			case 10002:
				TDManager.getInstnce().setPurchase(arrays[1]);
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//登录回调给游戏
	public void loginGame(String loginInfo){
		// Replies use '@' rather than '#'; for example loginInfo = "abc" sends "101@abc".
		gameEngine.callEgretInterface("sendToJS","101@" + loginInfo);//101登录
	}

	@Override
	public void onBackPressed() {
		// The helper chooses the path: either its own exit flow, reported through onSDKExit, or
		// onNoExiterProvide, where the game shows its own dialog.
		SFOnlineHelper.exit(this, new SFOnlineExitListener() {

			/** 没有退出接口时调用，游戏需要给玩家一个退出确认框 */
			public void onNoExiterProvide() {
				// The dialog has only a confirm button, so dismissing it leaves the game running.
				// Its confirm path calls finish without stopping the engine first.
				AlertDialog.Builder builder = new AlertDialog.Builder(instance);// 创建对话框构建器
				builder.setTitle("是否退出游戏");
				builder.setPositiveButton("退出",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								H5SnakeAndroidProj2.this.finish();
							}
						});
				builder.show();
			}

			/**
			 * 退出接口的回调，参数为true时停止引擎并结束游戏
			 */
			public void onSDKExit(boolean exit) {
				if (exit) {
					gameEngine.game_engine_onStop();
					finish();
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before setInterfaces registers the JavaScript callback, because that
		// callback calls through instance.
		instance = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置屏幕无标题和全屏
		egretRoot = new File(getFilesDir(), EGRET_ROOT).getAbsolutePath(); // 本地文件地址
		gameId = "local";
		setLoaderUrl(2);
		gameEngine = new EgretGameEngine(); // 创建游戏引擎
		HashMap<String, Object> options = getGameOptions(); // 读取游戏配置
		// The options, loading view and interfaces are all given to the engine before
		// game_engine_init, and its view is read only after init.
		gameEngine.game_engine_set_options(options);
		gameEngine.game_engine_set_loading_view(new GameLoadingView(this)); // 显示游戏载入动画
		this.setInterfaces(); // 设置js回调
		gameEngine.game_engine_init(this);
		setContentView(gameEngine.game_engine_get_view());
		//各种sdk初始化
		TDManager.getInstnce().initTD(this);
		SDKYiJie.getInstnce().initSDK(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();// 必须调用其父类的onDestroy方法
		//各种sdk退出
		SDKYiJie.getInstnce().onDestroy(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume go to the engine first, then to both helpers. Restart, stop and destroy
		// go only to SDKYiJie.
		gameEngine.game_engine_onPause();
		//各种sdk暂停
		TDManager.getInstnce().onPause(this);
		SDKYiJie.getInstnce().onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		//各种sdk重启
		SDKYiJie.getInstnce().onRestart(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		gameEngine.game_engine_onResume();
		//各种sdk恢复
		TDManager.getInstnce().onResume(this);
		SDKYiJie.getInstnce().onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		//各种sdk停止
		SDKYiJie.getInstnce().onStop(this);
	}
}

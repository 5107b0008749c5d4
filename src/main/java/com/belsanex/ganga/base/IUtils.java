/*
 * Static helpers shared by the payment code. They hold process-wide state: the context stored by
 * init, server URL bytes, a Handler and a Random built on first use, and several flag fields. They
 * also read manifest meta-data with fixed fallbacks, check account input, choose between two
 * encryption routines and run blocking HTTP GET and POST calls. init should run before methods
 * that read the static context, such as getChannelId, getChannelName, getSingInfo and the
 * getMiddle* methods. Most of these catch the resulting failure, so a missing context shows up as
 * a default value rather than an error. Each HTTP call builds its own client, shuts it down when
 * done and returns null on any failure.
 */
package com.belsanex.ganga.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.belsanex.ganga.pay.AliPayOrderManager;
import com.belsanex.ganga.pay.CryptoUtil;
import com.belsanex.ganga.pay.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("all")
public class IUtils {
	
	public static final String TAG = "yijie";
	
	public static final int MIN_USER_NAME_LENGTH = 6;
	
	public static final int MIN_PASSWORD_LENGTH = 6;
	public static final int MAX_PASSWORD_LENGTH = 20;
	
	public static final int BIND_EMAIL_TYPE = 0;
	public static final int FIND_PASSWORD_TYPE = 2;

	/**
	 * Created by the first call to getRandom; it is public, so other code can also assign it
	 * directly.
	 */
	public static Random random;

	private static boolean mShowBuoy = false;
	private static boolean mSwitchAccount = false;
	private static boolean mLoginFlag = false;
	
	private static int mSkinIndex = 0;
	
	public static Context context;
	public static Handler mainHandler;
	public static Object ANY_HANDLER = new Object();
	/**
	 * Fallback for getMiddleAppKey when the manifest has no com.sfchannel.appkey entry.
	 */
	public static String appKey = "";	
	private static int yjPayType = 0;
	
	/**
	 * Fallback for getMiddleAppid when the manifest value reads as 0.
	 */
	public static int appId = 0;
	/**
	 * Fallback for getMiddleChannelId when the manifest value reads as 0.
	 */
	public static int channelId = 0;
	/**
	 * Server URL kept as raw bytes and turned back into text by bytesToString; init and
	 * setRequstServerUrl replace it with the default-charset bytes of a given string.
	 */
	public static byte[] REQUEST_SERVER_URL = {
	 	0x68,0x74,0x74,0x70,0x3a,0x2f,0x2f,0x74,
	 	0x65,0x73,0x74,0x6f,0x6d,0x73,0x64,0x6b,
	 	0x2e,0x78,0x69,0x61,0x6f,0x62,0x61,0x6c,
	 	0x65,0x69,0x2e,0x63,0x6f,0x6d,0x3a,0x35,
	 	0x35,0x35,0x39,0x2f,0x70,0x61,0x79,0x67,
	 	0x61,0x74,0x65,0x2f,0x62,0x2f,0x70,0x61,
	 	0x79
	};
	/**
	 * Stays empty until init receives a non-null web_url.
	 */
	public static byte[] WEB_PAY_URL = new byte[] {};
	
	/**
	 * Network types probed by checkNetwork in this order; the first one found connected or
	 * connecting ends the scan.
	 */
	private static final int[] NETWORKS_TO_CHECK = {
		ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI,
		ConnectivityManager.TYPE_WIMAX,
	};
	
	/**
	 * Replaces each URL only when its argument is non-null, so passing null keeps the built-in
	 * value; app_key is not assigned anywhere in this method.
	 */
	public static void  init(Context ctx, String app_key, String pay_url, String web_url) {
		context = ctx;
		if (pay_url != null) {
			REQUEST_SERVER_URL = pay_url.getBytes();
		}
		if (web_url != null) {
			WEB_PAY_URL = web_url.getBytes();
		}
	}

	public static void setRequstServerUrl(String str) {
		if (str != null) {
			REQUEST_SERVER_URL = str.getBytes();
		}
	}
	
	/**
	 * Returns the stored context, or null before init has run.
	 */
	public static Context getApplicationContext() {
		
		if(context != null)
			return context;
		
		return null;
	}
	
	/**
	 * Builds a Handler on the main looper of the stored context on first use. If that throws, for
	 * example because the context is still null, the field stays null and the next call tries
	 * again.
	 */
	public static Handler getMainHandler() {
		if( mainHandler == null ) {
			try {
				mainHandler = new Handler( getApplicationContext().getMainLooper() );
			} catch( Throwable t ) {
				mainHandler = null;
			}
		}
		
		return mainHandler;
	}
	
	/**
	 * Unlike getAppId and getChannelId, an empty meta-data string also falls back to the default
	 * here.
	 */
	public static String getCustomer(Context context) {
		String result = getMetaDataString(context ,"com.belsanex.customer");
		if( result == null || result.isEmpty() ) {
			result = "BELSANEX";
		}
			
		return result;		
	}
	
	/**
	 * Only a missing (null) value falls back to the default; an empty string is returned as it is.
	 */
	public static String getAppId(Context context ) {
		String result = getMetaDataString(context,"com.belsanex.appid" );
		if( result == null ) {
			return "BELSANEX";
		}
		return result;
	}
	
	/**
	 * Reads through the static context rather than a parameter, so without init it returns the
	 * default.
	 */
	public static String getChannelId() {
		String result = getMetaDataString(context,"com.belsanex.channelid" );
		if( result == null ) {
			return "BELSANEX";
		}	
		
		return result;
	}
	
	public static String getChannelName() {
		String result = getMetaDataString(context,"com.belsanex.channel");
		if( result == null || result.isEmpty() ) {
			result = "BELSANEX";
		}	
		
		return result;
	}
	
	/**
	 * Always returns 0.
	 */
	public static long getUserId(  ) {
		long result = 0;

		return result;
	}
	
	/**
	 * Returns an empty string when there is no context or no active network; otherwise it returns
	 * whatever getExtraInfo gives for the active network. Any exception leaves the last value
	 * assigned.
	 */
	public static String getCurrentAPN() {
		String result = "";
		
		try {
			if ( getApplicationContext() == null ) {
				return result;
			} else {
				ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				if (networkInfo == null) {
					return result;
				}

				result = networkInfo.getExtraInfo();
			}
		} catch( Throwable t ) {
			
		}
		
		return result;
	}
	
	/**
	 * Returns true as soon as any checked network type is connected or connecting. Any exception,
	 * including one caused by a missing context, gives false.
	 */
	public static boolean checkNetwork() {
		try {
			ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			// This only logs. A null manager then throws in the loop below, and the catch turns
			// that into false.
			if (cm == null) {
				Logger.log("checkNetwork cm == null");
			}
			for (int networkType : NETWORKS_TO_CHECK) {
				NetworkInfo net = cm.getNetworkInfo(networkType);
				if (net == null) {
					Logger.log("checkNetwork #id = " + networkType + " #net == null");
					continue;
				}
				NetworkInfo.State state = cm.getNetworkInfo(networkType).getState();
				if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
					return true;
				}
			}
		} catch (Throwable t) {
			Logger.log("checkNetwork Throwable:" + t.getMessage());
		}
		return false;				
	}
	
	/**
	 * Returns null when the key is absent, when the app has no meta-data bundle, or when the
	 * lookup fails, because every Throwable is swallowed.
	 */
	public static String getMetaDataString(Context context, String key) {
		String result = null;
		
		try {
			ApplicationInfo appInfo = context.getPackageManager()
			.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			result = appInfo.metaData.getString(key);
		} catch( Throwable t ) {
			
		}
		return result;
	}
	
	/**
	 * Returns 0 for an absent key or any failure, so a stored 0 cannot be told apart from a
	 * missing entry; the getMiddle* methods treat 0 as missing.
	 */
	public static int getMetaDataInt(Context context, String key) {
		int result = 0;
		
		try {
			ApplicationInfo appInfo = context.getPackageManager()
			.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			result = appInfo.metaData.getInt(key);
		} catch( Throwable t ) {
			
		}
		return result;		
	}
	
	
	/**
	 * Decodes with the platform default charset, the same one String.getBytes used when the URLs
	 * were stored.
	 */
	public static String bytesToString( byte[] bytes ) {
		String result = new String( bytes );
		return result;
	}
	
	public static void closeSilently( InputStream is ) {
		if( is != null ) {
			try {
				is.close();
			} catch( Exception e ) {
				
			}
		}
	}
	
	public static void closeSilently( OutputStream os ) {
		if( os != null ) {
			try {
				os.close();
			} catch( Exception e ) {
				
			}
		}
	}
	
	
	/**
	 * Creates the shared Random on first use and reuses it after that; encrypt passes it to
	 * CryptoUtil.
	 */
	public static Random getRandom() {
		if( random == null ) {
			random = new Random();
		}
		return random;
	}
	
	/**
	 * 获得证书信息
	 */
	public static String getSingInfo() {
        // Takes the first signing certificate, turns its bytes into a String with the default
        // charset, logs it and returns the md5 of that text from AliPayOrderManager. Any
        // exception, such as one from a null context, returns the empty string.
        PackageInfo packageInfo;
        String sig, md5sig = "";
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];

            sig = new String(sign.toByteArray());
            Log.v("sig", sig);

            md5sig = AliPayOrderManager.md5(sig);
            Log.v("sig", md5sig);

        } catch (Exception e) {
        }
        return md5sig;
    }
	
	public static boolean isEmail(String inputString) {
		String emailAddessValidator = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern p = Pattern.compile(emailAddessValidator);
		Matcher m = p.matcher(inputString);
		return m.matches();	
	}
	
	/**
	 * Returns null when the input passes; otherwise it returns a message looked up by resource
	 * name through AliPayOrderManager. Checks run in order and stop at the first failure: a null
	 * field, a user name shorter than 6, a password shorter than 6, a bad email when
	 * isUserNameEmail is set, and for plain names a leading digit or a non-alphanumeric character.
	 */
	public static String checkInputValid(Context context , String userName , String password , boolean isUserNameEmail) {
		String errorStr = null;
		if (userName != null && password != null) {
			if (userName.length() < IUtils.MIN_USER_NAME_LENGTH) {
				//"用户名不符合规范 : 长度过短"
				errorStr = AliPayOrderManager.getString(context,"sf_invalid_username");				
			} else if (password.length() < IUtils.MIN_PASSWORD_LENGTH) {
				//"密码不符合规范 : 长度过短"
				errorStr = AliPayOrderManager.getString(context,"sf_invalid_passwd");
			} else if (isUserNameEmail && isEmail(userName) == false){
				//"邮箱格不正确"
				errorStr = AliPayOrderManager.getString(context,"sf_invalid_email");						
			} else if( !isUserNameEmail ) {
				// (.*) accepts any tail, so this matches every name that starts with a digit; for
				// example, 1abcdef is rejected here.
				String patternStr = "^(\\d+)(.*)";
				Pattern p = Pattern.compile(patternStr);
				Matcher m = p.matcher( userName );
				boolean b= m.matches();
				
				if( b ) {
					errorStr = AliPayOrderManager.getString(context,"sf_account_num_start_error");					
				} else {
					// Only reached for names that do not start with a digit; for example, abc_def
					// fails because the underscore is not alphanumeric.
					String regx = "^[A-Za-z0-9]+";
					if( !userName.matches( regx )) {
						//"输入的内容不合法"
						errorStr = AliPayOrderManager.getString(context,"sf_account_input_error");	
					}
				}
				
				
			}
		} else {
			errorStr = AliPayOrderManager.getString(context,"sf_account_input_empty");			
		}
		
		return errorStr;		
	}
	
	/**
	 * True only for non-null passwords of 6 to 20 characters inclusive.
	 */
	public static boolean checkPassWordValid( String userPwd ) {
		if (userPwd == null || userPwd.length() < MIN_PASSWORD_LENGTH || userPwd.length() > MAX_PASSWORD_LENGTH) {
			return false;
		}
		return true;
	}
	
	/**
	 * These flag and index accessors only store and read process-wide values, which keep their
	 * value until set again.
	 */
	public static void setSwitchAccountFlag( boolean value ) {
		mSwitchAccount = value;
	}
	public static boolean getSwitchAccountFlag() {
		return mSwitchAccount;
	}
	
	public static void setSkinIndex( int value ) {
		mSkinIndex = value;
	}
	public static int getSkinIndex() {
		return mSkinIndex;
	}
	
	public static void setShowBuoyFlag( boolean flag ) {
		mShowBuoy = flag;		
	}
	public static boolean getShowBuoyFlag() {
		return mShowBuoy;		
	}
	
	
	public static void setLoginFlag( boolean flag ) {
		mLoginFlag = flag;		
	}
	public static boolean getLoginFlag() {
		return mLoginFlag;		
	}
	
	
	/**
	 * A null or empty key selects CryptoUtil with the fixed argument 7; otherwise
	 * AliPayOrderManager gets the key's default-charset bytes. The caller must pass the same key
	 * used for encrypt so that both sides take the same routine.
	 */
	public static byte[] decrypt( byte[] data, String md5Key ) {
		byte[] result;
		
		if( ( md5Key == null) || (md5Key.length() == 0 )) {
			result = CryptoUtil.decrypt(data, 7 );			
		} else {
			result = AliPayOrderManager.decrypt(data, md5Key.getBytes());			
		}
		
		
		return result;
	}
	
	
	/**
	 * Uses the same key test as decrypt; the CryptoUtil path also receives the shared Random from
	 * getRandom.
	 */
	public static byte[] encrypt( byte[] data, String md5Key ) {
		
		byte[] result;
		
		if( ( md5Key == null ) || ( md5Key.length() == 0 ) ) {
			result = CryptoUtil.encrypt(data, 7, IUtils.getRandom());
		} else {
			result = AliPayOrderManager.encrypt(data, md5Key.getBytes());
		}
		
		
		return result;		
	}
	
	/**
	 * The manifest value is used unless it reads as 0, in which case appId is returned.
	 */
	public static int getMiddleAppid() {
		int value = IUtils.getMetaDataInt(IUtils.context, "com.sfchannel.appid");
		if (value == 0) {
			value = IUtils.appId;
		}
		return value;
	}
	
	/**
	 * Only a null manifest value falls back to appKey; an empty string is returned as it is.
	 */
	public static String getMiddleAppKey() {
		String value = IUtils.getMetaDataString(IUtils.context, "com.sfchannel.appkey");
		if (value == null) {
			value = IUtils.appKey;
		}
		return value;
	}
	
	/**
	 * The manifest value is used unless it reads as 0, in which case channelId is returned.
	 */
	public static int getMiddleChannelId() {
		int value = IUtils.getMetaDataInt(IUtils.context, "com.belsanex.chnl.middle.id");
		if (value == 0) {
			value = channelId;
		}
		return value;
	}
	
	public static String MD5(String value) {
		return AliPayOrderManager.md5(value);
	}
	
    /**
     * Builds a client for HTTP/1.1 with UTF-8 content and a thread-safe connection manager that
     * registers http on port 80 and https on port 443. Any exception during setup falls back to a
     * plain DefaultHttpClient.
     */
    private static HttpClient getNewHttpClient() {
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }
		
	/**
	 * Returns the body bytes only for status 200, and null for an empty URL, any other status or
	 * any exception. The connection manager is shut down in finally, so no connection is reused
	 * between calls.
	 */
	public static byte[] httpGet( String url ) {
		byte[] result = null;
		if( url == null || url.length() == 0 ) {
			Logger.log("httpGet, url is null");
		} else {
	 		HttpClient httpClient = getNewHttpClient();
	    	HttpGet getRequest = new HttpGet(url);
	        try {
	           	HttpResponse response = httpClient.execute(getRequest);
	           	if( response.getStatusLine().getStatusCode() != HttpStatus.SC_OK ) {
	           		Logger.log("httpGet fail, status code = " + response.getStatusLine().getStatusCode()) ;
	           	} else {
	           		HttpEntity entity = response.getEntity();
	           		byte[] by = EntityUtils.toByteArray(entity);
	           		result = by;
	           	}
	        } catch( Exception e ) {
	        	Logger.log("httpGet exception, e = " + e.getMessage());
	        	e.printStackTrace();
	        } finally {
	        	httpClient.getConnectionManager().shutdown();
	        }
		}
		
		return result;
	}
	
	/**
	 * Sends body as a UTF-8 entity with JSON Accept and Content-type headers. The result rules and
	 * the shutdown in finally are the same as in httpGet.
	 */
	public static byte[] httpPost( String url, String body ) {
		
	  	byte[] result = null;
	  	if( url == null || url.length() == 0 ) {
			Logger.log("httpPost, url is null");
		} else {
		 	HttpClient client = getNewHttpClient();
			
			//Create POST request
			HttpPost request = new HttpPost( url );
			 
			try {
				request.setEntity( new StringEntity( body, "UTF-8" ));
				request.setHeader( "Accept", "application/json");
				request.setHeader( "Content-type", "application/json");
				
				//Send request
				HttpResponse response =  client.execute( request );		
				if( response.getStatusLine().getStatusCode() != HttpStatus.SC_OK ) {
					Logger.log("httpGet fail, status code = " + response.getStatusLine().getStatusCode()) ;					
				} else {
	           		HttpEntity entity = response.getEntity();
	           		byte[] by = EntityUtils.toByteArray(entity);
	           		result = by;
				}
			} catch( Exception e ) {
				Logger.log("httpPost exception, e = " + e.getMessage());
	        	e.printStackTrace();				
			} finally {
				client.getConnectionManager().shutdown();
			}
		}
		return result;
	}
	
	/**
	 * Stores the pay type value; no logic is attached to it here.
	 */
	public static void setYJPayType( int value ) {
		yjPayType = value;
	}
	public static int getYJPayType() {
		return yjPayType;
	}
	
}

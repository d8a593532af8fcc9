/*
 * Bridges native game code and Android: the native methods declared here are implemented in native
 * code, and the public static methods reach the running activity through wssg.getContext(),
 * usually casting it to wssg. Calls into FastSdk for login, logout, pay and role data are posted
 * to that activity's UI thread with runOnUiThread, so they run after the method has returned.
 * Device queries such as network type, version, IP address, metadata and safe area run on the
 * calling thread and return their result directly. Most methods need the activity to exist,
 * because they dereference wssg.getContext() without a null check.
 */
package com.telrovo.wssg;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;

import com.hoolai.open.fastaccess.channel.FastSdk;
import com.hoolai.open.fastaccess.channel.PayCallback;
import com.hoolai.open.fastaccess.channel.PayParams;
import com.hoolai.open.fastaccess.channel.bi.SendBICallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

public class SdkHelper {
	/**
	 * Log tag for this class; some methods log under their own literal tags instead.
	 */
	public static final String TAG = SdkHelper.class.getSimpleName();

	/**
	 * Result codes for login and account switching, kept as plain ints so native code can compare
	 * them.
	 */
	public static final int LOGIN_SUCCESS = 1;
	public static final int LOGIN_FAILED = 0;
	public static final int SWITCH_ACCOUNT_SUCCESS = 2;
	public static final int SWITCH_ACCOUNT_FAILED = 3;

	private String serverName = "";
	private String serverId = "";

	/**
	 * Static, unlike serverName and serverId, so it is shared across the whole process rather than
	 * held per instance.
	 */
	private static String uid = "";
	public static int safeAreaRight = 0;
	public static int safeAreaLeft = 0;
	/**
	 * Any value of zero or more makes getSafeAreaLeft return it without measuring; the default of
	 * -1 means no fixed value, so the notch is measured each time.
	 */
	public static int safeAreaLeftAlways = -1;

	/**
	 * Declared without a Java body; each one binds to a native implementation when called.
	 */
	native public static void nativeVersionUpdate(String newVersion);
	native public static void nativeSetDriveDir(int dirType);
	native public static void nativeLoginResult(int resultCode, String userId,
                                                String userName, String chl, String sid, String ginfo,String reinfo);
	native public static void nativePayResult(int resultCode, String orderId,
			String userInfo, String goodsInfo);
	native public static void nativeSdkShareCallback(String resultCode, String msg);
	native public static void nativeLogoutResult();
	native public static void nativeInitSuccess(String userinfo);
	native public static void nativeResetNotch();

	/**
	 * 打开网页
	 * @param url 网页地址
	 */
	public static void openUrl(String url) {
		wssg context = (wssg)wssg.getContext();
		context.openUrl(url);
	}

	/**
	 * 打开网页
	 * @param url 网页地址
	 */
	public static void openWebview(int tag, int isOpen, String url) {
		wssg context = (wssg)wssg.getContext();
		context.openWebview(tag, isOpen, url);
	}

	/**
	 * 登陆
	 */
	public static void login() {
		final wssg context = (wssg) wssg.getContext();
		// The FastSdk call is queued on the UI thread, so callers on any thread can use this
		// method, and it returns before login starts.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				FastSdk.login(context, null);
			}
		});
	}

	/**
	 * 登出
	 */
	public static void logout() {
		final wssg context = (wssg) wssg.getContext();
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FastSdk.logout(context, null);
			}
		});
	}

	/**
	 * 切换账号
	 */
	public static void switchAccount() {
		final wssg context = (wssg) wssg.getContext();
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FastSdk.logout(context, null);
			}
		});
	}

	/** 将string 转化为 int 类型*/
	public static int String2Int(String data) {
		// Starts at zero so a failed parse yields 0; for example, "12a" or null throws
		// NumberFormatException, which is caught here, and 0 is returned.
		int value = 0;
		try {
			value = Integer.valueOf(data);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static void pay(String order, String playerId, String playerName, String callBackStr,
	    final int money, int payType, String payCallbackUrl, final String itemName, int level,
	    String gameGold, final String extStr, String serverName, final String itemId, String serverID){

		final wssg context = (wssg) wssg.getContext();

		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    // Built inside the Runnable so the final captured values are read on the UI
			    // thread; of the method's parameters, only itemId, itemName, money and extStr are
			    // used.
			    PayParams payParams = new PayParams();
			    payParams.setItemId(itemId);
			    payParams.setItemName(itemName);
			    // The amount is money times 100 and the count is money times 10, so money = 6
			    // gives an amount of 600 and a count of 60.
			    payParams.setAmount(money * 100);

			    payParams.setCount(money * 10);

			    payParams.setCallbackInfo(extStr);
    			
    			// Both callbacks are empty, so the outcome of the payment is not reported back
    			// from here.
    			FastSdk.pay(context, payParams, new PayCallback() {
    				@Override
    				public void onFail(String orderId) {}
    				@Override
    				public void onSuccess(String orderId) {}
    			});
			}
		});
	}
	public static void exitGame() {
		final wssg context = (wssg) wssg.getContext();
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((wssg)wssg.getContext()).doExit();
			}
		});
	}

	public static void setRoleData(final int infoType,final String playerId,final String playerName,
			final String playerLevel,final String serverId,final String serverName,
			final String createTime,final String gold,final String partyName, final String partyId,
			final String partyRoleId,final String partyRoleName,
			final String app_version, final String res_version, final String actionType, final String phylum, final String classfield) {
		final wssg context = (wssg) wssg.getContext();
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> userExtData = new HashMap<String, String>();
				// Maps infoType to an ACTION code: 0 gives "3", 1 gives "1", 3 gives "2", and 2, 4
				// or anything else keeps the default "2".
				String actionValue = "2";
				switch (infoType) {
				case 0:
					actionValue = "3";
					break;
				case 1:
					actionValue = "1";
					break;
				case 3:
					actionValue = "2";
					break;
				}

				// For infoType 5 or more, the caller's actionType, phylum and classfield are sent
				// instead, and the mapped actionValue is ignored.
				if (infoType > 4)
				{
					userExtData.put("ACTION", actionType);
					userExtData.put("PHYLUM", phylum);
					userExtData.put("CLASSFIELD", classfield);
				}
				else{
					userExtData.put("ACTION", actionValue);

				}

				userExtData.put("ROLE_ID", playerId);
				userExtData.put("ROLE_NAME", playerName);
				userExtData.put("ROLE_LEVEL", playerLevel);
				userExtData.put("ZONE_ID", serverId);
				userExtData.put("ZONE_NAME", serverName);
				// SERVER_ID and SERVER_NAME are always sent empty, while the server arguments go
				// under ZONE_ID and ZONE_NAME; VIP is always "1".
				userExtData.put("SERVER_ID", "");
				userExtData.put("SERVER_NAME", "");
				userExtData.put("BALANCE", gold);
				userExtData.put("VIP", "1");
				userExtData.put("PARTY_NAME", partyName);
				userExtData.put("APP_VERSION", app_version);
				userExtData.put("APP_RES_VERSION", res_version);
				FastSdk.setUserExtData(wssg.getContext(), userExtData);
			}
		});
	}

	public static void uploadZoneId(String uid, String zoneId) {
		Log.e(TAG, "uploadZoneId = zoneId::::"+zoneId+"uid"+uid);
	}

	public static String getGameVersion() {
		String version = "";
		PackageManager packageManager = wssg.getContext().getPackageManager();

        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo;
		// Flag 0 asks only for basic package info, which is enough for versionName; if the lookup
		// fails, the empty string is returned.
		try {
			packInfo = packageManager.getPackageInfo(wssg.getContext().getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.e(TAG, "getGameVersion version = " + version);
		return version;
	}

	public static final int NETTYPE_WIFI = 1;
	public static final int NETTYPE_CMWAP = 2;
	public static final int NETTYPE_CMNET = 3;

	public static int getNetworkType() {
		// Returns 0 when there is no active network or the type is neither mobile nor Wi-Fi.
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) wssg.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			// A mobile network counts as CMNET only if its extra info equals "cmnet" ignoring
			// case; any other non-empty value gives CMWAP, and empty or null extra info leaves the
			// result at 0.
			if(extraInfo != null && extraInfo.length() != 0){
				if (extraInfo.toLowerCase().equals("cmnet")) {
					netType = NETTYPE_CMNET;
				} else {
					netType = NETTYPE_CMWAP;
				}
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = NETTYPE_WIFI;
		}
		return netType;
	}

	public final static boolean isAndroidEmulator() {
    	boolean bEmulator = wssg.isAndroidEmulator();
    	Log.e("isAndroidEmulator", ": bEmulator = " + bEmulator);
    	return bEmulator;
    }

    public final static int getBatteryLevel() {
    	return  ((wssg)wssg.getContext()).getBatteryLevel();
    }

    public final static boolean isEnbaleShareGame() {
    	return false;
    }

    /**
     * Evaluated once when the class loads: the external storage root if it is mounted, otherwise
     * the fixed fallback path.
     */
    public final static String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ?
		Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
    public static Bitmap pBitmap=null;

    public static File saveBitmap(String picName, Bitmap bm) {
    	Log.e(TAG, "保存图片");
        File f = new File(Cocos2dxHelper.getCocos2dxWritablePath() + "/", picName);
        // Any existing file of the same name is removed first, so the PNG fully replaces it.
        if (f.exists()) {
            f.delete();
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Quality 100 is passed, but PNG is lossless, so the image is kept exactly. Write
            // errors are only printed, and the File is returned whether or not the save succeeded.
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            Log.i(TAG, "已经保存");
        } catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return f;
    }

    public final static void getShareGame(String uid, String playerId, int playerLevel, String playerName,
    		String serverId, String serverName, String callBack) {
    }

    public final static void copyUrlToBoard(final String url) {
    	((wssg)wssg.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clipboard =(ClipboardManager) wssg.getContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(url);
				((wssg)wssg.getContext()).showToast("复制成功");
			}
    	});
    }

    /**
     * Resolves to the same directory that saveBitmap writes to, so a name given to saveBitmap can
     * be passed to noticeToSystem as the path.
     */
    public final static String getPhotoAlbumPath() {
    	return Cocos2dxHelper.getCocos2dxWritablePath() + "/";
    }

    public final static void noticeToSystem(String path) {
    	Log.e("noticeToSystem", path);
    	File file = new File(getPhotoAlbumPath() + path);
        if (!file.exists()) {
        	((wssg)wssg.getContext()).showToast("保存失败");
        } else {
	        // Broadcasts a media scan request for the file, so the system media index picks up the
	        // saved image.
	        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	        Uri uri = Uri.fromFile(file);
	        intent.setData(uri);
	        wssg.getContext().sendBroadcast(intent);
	        ((wssg)wssg.getContext()).showToast("保存成功："+path);
        }
    }

    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first non-loopback address in enumeration order, which may be
                    // IPv4 or IPv6; if none is found, or enumeration fails, the empty string is
                    // returned.
                    if (!inetAddress.isLoopbackAddress())return inetAddress.getHostAddress();
                }
            }
        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return "";
    }

    /**获取渠道编号*/
    public static String getBuildID() {
    	return wssg.getContext().getPackageName();
    }

	public static void consumeItem(String itemId, String consumeCount) {
		// The BI result code is ignored by the empty callback.
		FastSdk.getBiInterface(wssg.getContext()).sendBIData(itemId, consumeCount, new SendBICallback(){
		    @Override
		    public void onResult(String code) {
		    }
		});
	}

	public static String getUdid () {
		TelephonyManager telephonyManager = (TelephonyManager)wssg.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String udid = "";
		if(telephonyManager.getDeviceId() != null)
			udid = telephonyManager.getDeviceId();
		else
			udid = Settings.Secure.getString(wssg.getContext().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		return udid;
	}

	public static int getSafeAreaLeft() {
		int safeLeft = 0;
		// A fixed value of zero or more wins over measurement; otherwise the notch height is
		// measured and also stored in safeAreaLeft for other readers.
		if (safeAreaLeftAlways >= 0) {
			safeLeft = safeAreaLeftAlways;
		}
		else {
			safeLeft = NotchUtils.getNotchHeight(((wssg)wssg.getContext()),true);
			safeAreaLeft = safeLeft;
		}
		return safeLeft;
	}

	public static int getSafeAreaRight() {
		return safeAreaRight;
	}

	public static String getMetaDataWithKey(String key) {
		String value = "";
		try {
			ApplicationInfo appInfo = wssg.getContext().getPackageManager()
					.getApplicationInfo(wssg.getContext().getPackageName(), PackageManager.GET_META_DATA);
			// Returns the metadata string for the key, or the empty string if the package lookup
			// throws NameNotFoundException.
			value =  appInfo.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}
}

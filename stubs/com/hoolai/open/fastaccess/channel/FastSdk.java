/*
 * Stand-in for the channel SDK (sign-in, billing, BI), which no registry serves. It signs in and
 * bills nobody: it keeps what each call was handed, where tests can read it, and answers every
 * payment unpaid.
 */
package com.hoolai.open.fastaccess.channel;

import android.app.Activity;
import android.content.Context;

import com.hoolai.open.fastaccess.channel.bi.SendBICallback;

import java.util.Map;

public class FastSdk {
	public static Activity loginActivity;
	public static Activity logoutActivity;
	public static PayParams payParams;
	public static int unpaidAnswers;
	public static Map<String, String> userExtData;
	public static String biItemId;
	public static String biValue;

	public static void login(Activity activity, Object params) {
		loginActivity = activity;
	}

	public static void logout(Activity activity, Object params) {
		logoutActivity = activity;
	}

	public static void pay(Activity activity, PayParams params, PayCallback callback) {
		payParams = params;
		unpaidAnswers++;
		callback.onFail(null);
	}

	public static void setUserExtData(Context context, Map<String, String> data) {
		userExtData = data;
	}

	public static BiInterface getBiInterface(Context context) {
		return new BiInterface();
	}

	public static class BiInterface {
		public void sendBIData(String itemId, String value, SendBICallback callback) {
			biItemId = itemId;
			biValue = value;
		}
	}
}

/*
 * Runs every SdkHelper job once inside a single Robolectric test and prints each answer. It
 * asserts nothing, so it fails only when a call throws. Answers that come back through the UI or
 * the channel SDK are read from ShadowToast and from the fields the FastSdk stub keeps. Order
 * matters: exitGame finishes the activity, so it runs last.
 */
package com.telrovo.wssg;

import android.graphics.Bitmap;

import com.hoolai.open.fastaccess.channel.FastSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the C++ game's part: Android (here Robolectric) launches wssg, then each SdkHelper job is
 * called once, as the game calls it through JNI, and what comes back is printed.
 * Run with: mvn -B -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	@Test
	public void play() {
		// setup() takes the activity through onCreate, where the Cocos2dxActivity stub stores it
		// as the static context checked on the next line.
		wssg activity = Robolectric.buildActivity(wssg.class).setup().get();
		show("start", wssg.getContext() == activity ? "wssg is running" : "wssg is not running");
		show("getGameVersion", SdkHelper.getGameVersion());
		show("getMetaDataWithKey(channel)", SdkHelper.getMetaDataWithKey("channel"));
		show("getBuildID", SdkHelper.getBuildID());
		show("getUdid", SdkHelper.getUdid());
		show("getNetworkType", SdkHelper.getNetworkType());
		show("getLocalIpAddress", SdkHelper.getLocalIpAddress());
		show("isAndroidEmulator", SdkHelper.isAndroidEmulator());
		show("getBatteryLevel", SdkHelper.getBatteryLevel());
		show("String2Int(\"42\")", SdkHelper.String2Int("42"));
		show("getSafeAreaLeft", SdkHelper.getSafeAreaLeft());
		show("getSafeAreaRight", SdkHelper.getSafeAreaRight());
		show("getPhotoAlbumPath", SdkHelper.getPhotoAlbumPath());
		show("saveBitmap", SdkHelper.saveBitmap("shot.png", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		SdkHelper.noticeToSystem("shot.png");
		// noticeToSystem reports through a toast, so its outcome is the latest toast's text.
		show("noticeToSystem(shot.png)", ShadowToast.getTextOfLatestToast());
		SdkHelper.copyUrlToBoard("https://example.com/invite");
		show("copyUrlToBoard", ShadowToast.getTextOfLatestToast());
		SdkHelper.openUrl("https://example.com/notice");
		show("openUrl", "done");
		SdkHelper.openWebview(1, 1, "https://example.com/news");
		// Closing the same tag 1 leaves no WebView behind; wssg.openWebview ignores the url on a
		// close.
		SdkHelper.openWebview(1, 0, "");
		show("openWebview(1, open then close)", "done");
		SdkHelper.uploadZoneId("u17", "zone9");
		show("uploadZoneId", "done");
		SdkHelper.login();
		show("login", "SDK got " + FastSdk.loginActivity);
		// infoType 1 sends the fixed action code 1 and, as SdkHelperTest checks, no PHYLUM, so the
		// empty last strings don't show here.
		SdkHelper.setRoleData(1, "p1", "Ann", "12", "s1", "North", "0", "100", "Guild", "g1", "r1", "Member",
				"1.0.0", "7", "", "", "");
		show("setRoleData", "SDK got " + FastSdk.userExtData);
		SdkHelper.pay("o1", "p1", "Ann", "cb", 6, 1, "", "Gems", 12, "100", "ext-1", "North", "item-7", "s1");
		// The stub answers every payment unpaid, so unpaidAnswers rises by one per pay call.
		show("pay", "SDK got item " + FastSdk.payParams.itemId + ", amount " + FastSdk.payParams.amount
				+ ", count " + FastSdk.payParams.count + "; unpaid answers: " + FastSdk.unpaidAnswers);
		SdkHelper.consumeItem("item-7", "3");
		show("consumeItem", "SDK got " + FastSdk.biItemId + ", " + FastSdk.biValue);
		SdkHelper.switchAccount();
		show("switchAccount", "done");
		SdkHelper.logout();
		show("logout", "SDK got " + FastSdk.logoutActivity);
		SdkHelper.exitGame();
		show("exitGame", activity.isFinishing() ? "wssg is finishing" : "wssg is still running");
	}

	private static void show(String job, Object result) {
		System.out.println(job + " -> " + result);
	}
}

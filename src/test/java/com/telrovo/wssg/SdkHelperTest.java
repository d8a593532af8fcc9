/*
 * Checks each SdkHelper job under Robolectric. Before every test a fresh wssg goes through
 * onCreate, so the static Cocos2dx context points at it. Each test fakes the device state it needs
 * through shadows before calling the job. Effects that leave the app are read back from
 * Robolectric's records of intents, broadcasts, toasts, logs and the clipboard, and calls into the
 * channel SDK from the fields the FastSdk stub keeps.
 */
package com.telrovo.wssg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.view.DisplayCutout;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.hoolai.open.fastaccess.channel.FastSdk;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkHelperTest {
	private wssg activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(wssg.class).setup().get();
	}

	@After
	public void clearFixedSafeArea() {
		// -1 lets getSafeAreaLeft read the cutout, as the safe-area test expects on entry; a fixed
		// value left in this static would leak into later tests.
		SdkHelper.safeAreaLeftAlways = -1;
	}

	@Test
	public void startLaunchesTheGameActivityFromTheManifest() {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		assertEquals(wssg.class.getName(), launch.getComponent().getClassName());
		assertSame(activity, wssg.getContext());
	}

	@Test
	public void readsVersionMetaDataAndPackageFromTheManifest() {
		// The build id is the manifest's package name, which differs from this code's Java
		// package.
		assertEquals("1.0.0", SdkHelper.getGameVersion());
		assertEquals("default", SdkHelper.getMetaDataWithKey("channel"));
		assertEquals("com.daltaren.tsqt", SdkHelper.getBuildID());
	}

	@Test
	public void udidIsTheDeviceIdElseAndroidId() {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
		assertEquals("358240051111110", SdkHelper.getUdid());
		// With no device id the job falls back to ANDROID_ID.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId(null);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals("9774d56d682e549c", SdkHelper.getUdid());
	}

	@Test
	public void networkTypeIsNoneWifiCmwapOrCmnet() {
		// No network gives 0, Wi-Fi is told by its type alone, and a mobile network by its extra
		// info, where empty text gives 0.
		assertEquals(0, networkTypeOf(null));
		assertEquals(SdkHelper.NETTYPE_WIFI, networkTypeOf(network(ConnectivityManager.TYPE_WIFI, null)));
		assertEquals(0, networkTypeOf(network(ConnectivityManager.TYPE_MOBILE, "")));
		assertEquals(SdkHelper.NETTYPE_CMWAP, networkTypeOf(network(ConnectivityManager.TYPE_MOBILE, "cmwap")));
		assertEquals(SdkHelper.NETTYPE_CMNET, networkTypeOf(network(ConnectivityManager.TYPE_MOBILE, "CMNET")));
	}

	/**
	 * For mobile networks the extra info is the APN name the job matches.
	 */
	private NetworkInfo network(int type, String extraInfo) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(info).setExtraInfo(extraInfo);
		return info;
	}

	private int networkTypeOf(NetworkInfo info) {
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
		return SdkHelper.getNetworkType();
	}

	@Test
	public void localIpAddressIsTheFirstNonLoopbackAddress() throws Exception {
		// Expected: the first non-loopback address, IPv4 or IPv6, in enumeration order, or an
		// empty string when there is none.
		String first = "";
		for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress address : Collections.list(intf.getInetAddresses())) {
				if (first.isEmpty() && !address.isLoopbackAddress()) {
					first = address.getHostAddress();
				}
			}
		}
		assertEquals(first, SdkHelper.getLocalIpAddress());
	}

	@Test
	public void savedBitmapIsAPngInThePhotoAlbumPath() throws Exception {
		File saved = SdkHelper.saveBitmap("shot.png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		assertEquals(new File(SdkHelper.getPhotoAlbumPath(), "shot.png"), saved);
		// Under the stub Cocos2dxHelper the album path is the activity's files folder.
		assertEquals(activity.getFilesDir(), saved.getParentFile());
		byte[] header = new byte[4];
		try (FileInputStream in = new FileInputStream(saved)) {
			assertEquals(4, in.read(header));
		}
		// A PNG starts with byte 0x89 and then the letters PNG; ISO-8859-1 maps each byte to one
		// char.
		assertEquals("\u0089PNG", new String(header, "ISO-8859-1"));
	}

	@Test
	public void string2IntGivesTheNumberAndZeroForBadInput() {
		// Bad text or null gives 0, not an exception.
		assertEquals(-42, SdkHelper.String2Int("-42"));
		assertEquals(0, SdkHelper.String2Int("4x"));
		assertEquals(0, SdkHelper.String2Int(null));
	}

	@Test
	public void uploadZoneIdLogsUidAndZone() {
		SdkHelper.uploadZoneId("u17", "zone9");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(SdkHelper.TAG);
		String msg = logs.get(logs.size() - 1).msg;
		assertTrue(msg, msg.contains("zone9") && msg.contains("u17"));
	}

	@Test
	public void openUrlOpensTheBrowser() {
		SdkHelper.openUrl("https://example.com/notice");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("https://example.com/notice"), started.getData());
	}

	@Test
	public void openWebviewOpensAndClosesByTag() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		int before = content.getChildCount();
		SdkHelper.openWebview(1, 1, "https://example.com/a");
		SdkHelper.openWebview(2, 1, "https://example.com/b");
		// runOnUiThread runs at once on the main thread the test uses, so the counts need no
		// looper idling.
		assertEquals(before + 2, content.getChildCount());
		SdkHelper.openWebview(1, 0, "");
		assertEquals(before + 1, content.getChildCount());
		// Only tag 1's view went: the child left at index before loaded tag 2's url.
		WebView left = (WebView) content.getChildAt(before);
		assertEquals("https://example.com/b", shadowOf(left).getLastLoadedUrl());
	}

	@Test
	public void exitGameFinishesTheActivity() {
		SdkHelper.exitGame();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emulatorIsToldFromTheBuild() {
		// The false case also needs Robolectric's model and hardware to match no emulator marker.
		ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1.201013.001/6903271:userdebug/dev-keys");
		assertTrue(SdkHelper.isAndroidEmulator());
		ShadowBuild.setFingerprint("google/oriole/oriole:14/UQ1A.240205.002/11224170:user/release-keys");
		assertFalse(SdkHelper.isAndroidEmulator());
	}

	@Test
	public void batteryLevelIsInPercent() {
		// Sticky, as the job reads the last battery broadcast: 30*100/200 = 15 percent.
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200));
		assertEquals(15, SdkHelper.getBatteryLevel());
	}

	@Test
	public void copyUrlToBoardFillsTheClipboard() {
		SdkHelper.copyUrlToBoard("https://example.com/invite");
		// Read back through the older android.text.ClipboardManager interface; the copy also shows
		// a toast whose text is checked exactly.
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("https://example.com/invite", clipboard.getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noticeToSystemScansASavedFile() throws Exception {
		// The file must exist first, else the job reports failure, as the next test shows.
		File file = new File(SdkHelper.getPhotoAlbumPath(), "shot.png");
		assertTrue(file.createNewFile());
		SdkHelper.noticeToSystem("shot.png");
		// get(0) holds since each test gets a fresh application and this is its only broadcast.
		Intent scan = shadowOf(activity).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(file), scan.getData());
		assertEquals("保存成功：shot.png", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noticeToSystemReportsAMissingFile() {
		SdkHelper.noticeToSystem("missing.png");
		assertTrue(shadowOf(activity).getBroadcastIntents().isEmpty());
		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginAndLogoutReachTheSdkWithTheActivity() {
		SdkHelper.login();
		// assertSame shows that the SDK got the game activity itself.
		assertSame(activity, FastSdk.loginActivity);
		SdkHelper.logout();
		assertSame(activity, FastSdk.logoutActivity);
	}

	@Test
	public void switchAccountLogsOut() {
		SdkHelper.switchAccount();
		// Switching account reaches the SDK as a logout with the game activity.
		assertSame(activity, FastSdk.logoutActivity);
	}

	@Test
	public void payPassesItemAndMoneyAndIsAnsweredUnpaid() {
		// FastSdk's counter is static and never reset, so the check is relative to its value here.
		int unpaid = FastSdk.unpaidAnswers;
		SdkHelper.pay("o1", "p1", "Ann", "cb", 6, 1, "http://localhost/pay", "Gems", 10, "100", "ext-1",
				"North", "item-7", "s1");
		assertEquals("item-7", FastSdk.payParams.itemId);
		assertEquals("Gems", FastSdk.payParams.itemName);
		// With 6 and 10 among the arguments, the SDK gets amount 600 and count 60.
		assertEquals(600, FastSdk.payParams.amount);
		assertEquals(60, FastSdk.payParams.count);
		assertEquals("ext-1", FastSdk.payParams.callbackInfo);
		assertEquals(unpaid + 1, FastSdk.unpaidAnswers);
	}

	@Test
	public void setRoleDataMapsActionAndSendsServerAsZone() {
		// infoType 0 to 4 send the fixed codes 3, 1, 2, 2, 2 and no PHYLUM; type 5 sends arguments
		// fifteen to seventeen as ACTION, PHYLUM and CLASSFIELD.
		String[] actions = {"3", "1", "2", "2", "2"};
		for (int infoType = 0; infoType < actions.length; infoType++) {
			Map<String, String> data = roleData(infoType);
			assertEquals(actions[infoType], data.get("ACTION"));
			assertNull(data.get("PHYLUM"));
		}
		Map<String, String> data = roleData(5);
		assertEquals("levelup", data.get("ACTION"));
		assertEquals("mage", data.get("PHYLUM"));
		assertEquals("fire", data.get("CLASSFIELD"));
		// The fifth and sixth arguments go out as the zone; SERVER_ID and SERVER_NAME stay empty.
		assertEquals("s1", data.get("ZONE_ID"));
		assertEquals("North", data.get("ZONE_NAME"));
		assertEquals("", data.get("SERVER_ID"));
		assertEquals("", data.get("SERVER_NAME"));
		assertEquals("p1", data.get("ROLE_ID"));
	}

	private Map<String, String> roleData(int infoType) {
		SdkHelper.setRoleData(infoType, "p1", "Ann", "12", "s1", "North", "0", "100", "Guild", "g1", "r1",
				"Member", "1.0.0", "7", "levelup", "mage", "fire");
		return FastSdk.userExtData;
	}

	@Test
	public void consumeItemSendsBothValues() {
		SdkHelper.consumeItem("item-7", "3");
		assertEquals("item-7", FastSdk.biItemId);
		assertEquals("3", FastSdk.biValue);
	}

	@Test
	public void safeAreaLeftIsTheCutoutsLeftInsetUnlessFixed() {
		// Robolectric's display starts with no cutout, so this gives 0.
		assertEquals(0, SdkHelper.getSafeAreaLeft());
		shadowOf(activity.getWindowManager().getDefaultDisplay())
				.setDisplayCutout(new DisplayCutout(Insets.of(88, 0, 0, 0), null, null, null, null));
		assertEquals(88, SdkHelper.getSafeAreaLeft());
		assertEquals(88, SdkHelper.safeAreaLeft);
		// A fixed 0 wins over the 88-pixel cutout.
		SdkHelper.safeAreaLeftAlways = 0;
		assertEquals(0, SdkHelper.getSafeAreaLeft());
	}
}

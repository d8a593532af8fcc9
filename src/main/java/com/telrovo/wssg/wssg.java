/*
 * The game's Android activity, built on the Cocos2d-x one, offers device jobs: opening the browser
 * or in-game WebViews, exiting, spotting an emulator, reading the battery and showing toasts. Jobs
 * that touch views post their work with runOnUiThread, so they may be called from other threads.
 * The webViews map is only read and changed inside those posted runnables, on the UI thread.
 */
package com.telrovo.wssg;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;

public class wssg extends Cocos2dxActivity {
	/** The WebViews open over the game, by the tag that opened them. */
	private final SparseArray<WebView> webViews = new SparseArray<WebView>();

	/** 在浏览器中打开网页 */
	public void openUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** isOpen 1: a WebView over the game loads url, kept under tag; isOpen 0: the one under tag closes. */
	public void openWebview(final int tag, final int isOpen, final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Opening a tag that is already open reuses its WebView and loads the new url;
				// closing a tag that isn't open does nothing.
				WebView webView = webViews.get(tag);
				if (isOpen == 1) {
					if (webView == null) {
						webView = new WebView(wssg.this);
						addContentView(webView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						webViews.put(tag, webView);
					}
					webView.loadUrl(url);
				} else if (webView != null) {
					((ViewGroup) webView.getParent()).removeView(webView);
					webView.destroy();
					webViews.remove(tag);
				}
			}
		});
	}

	public void doExit() {
		finish();
	}

	public static boolean isAndroidEmulator() {
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu");
	}

	/** The battery's charge in percent, from the last battery broadcast; -1 where there is none. */
	public int getBatteryLevel() {
		// A null receiver registers nothing and only returns the last sticky battery intent, so
		// there is nothing to unregister.
		Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery == null) {
			return -1;
		}
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// Scales the level to percent: level 30 of scale 200 gives 30*100/200 = 15.
		return level * 100 / scale;
	}

	public void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(wssg.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}

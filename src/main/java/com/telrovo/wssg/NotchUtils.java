/*
 * Reads how far a display cutout reaches into the screen, so game layout can keep clear of a
 * notch; one stateless static call on the activity's default display.
 */
package com.telrovo.wssg;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;

public class NotchUtils {
	/**
	 * The safe inset of the display's cutout (notch) in pixels: the left one for a landscape game,
	 * else the top one; 0 where the display has no cutout or Android can't tell (before 10).
	 */
	public static int getNotchHeight(Activity activity, boolean isLandscape) {
		// Display.getCutout() exists only from API 29, so this check must run before it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return 0;
		}
		DisplayCutout cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
		if (cutout == null) {
			return 0;
		}
		return isLandscape ? cutout.getSafeInsetLeft() : cutout.getSafeInsetTop();
	}
}

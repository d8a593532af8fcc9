/*
 * Stand-in for the Cocos2d-x engine, which is not part of this project: the activity that the
 * game's activity extends. It runs no engine; getContext() gives the running activity.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sContext = null;

	public static Context getContext() {
		return sContext;
	}

	/**
	 * Sets only sContext; Cocos2d-x's onCreate also builds the GL view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}
}

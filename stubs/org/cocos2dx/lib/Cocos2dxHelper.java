/*
 * Stand-in for the Cocos2d-x engine, which is not part of this project: the helper's writable
 * path, the running activity's files folder.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	public static String getCocos2dxWritablePath() {
		return Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath();
	}
}

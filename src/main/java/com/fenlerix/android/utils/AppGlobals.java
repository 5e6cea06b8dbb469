/*
 * Mutable static fields shared across screens. They start at Java's defaults of 0, false and null,
 * and any screen may read or overwrite them.
 */
package com.fenlerix.android.utils;

import android.app.Activity;

/**
 * 界面之间共用的状态
 */
public class AppGlobals {
	public static int currentActivity;
	public static int currentTab;
	public static int navigationFlag;
	public static String roomId;
	public static String deviceId;
	public static String currentPackageName;
	public static boolean loggedIn;
	public static Activity emailActivity;
	public static Object emailState;
	public static Object emailExtra;
	public static Object cachedListA;
	public static Object cachedListB;
}

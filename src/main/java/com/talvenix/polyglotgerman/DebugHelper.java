/*
 * Keeps a global debug flag that starts off; disableIfNotDebuggable clears it again unless the
 * installed package is marked debuggable.
 */
package com.talvenix.polyglotgerman;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public class DebugHelper {
	
	public static boolean enabled = false;
	
	/**
	 * This method can only clear the flag. When enabled is already false it returns at once, so it
	 * never turns debugging on.
	 */
	public static void disableIfNotDebuggable(Context ctx) {
		if (enabled) {
			try {
				PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
				enabled = ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
			} catch (Exception ignored) {
				// При ошибке считаем, что отладка выключена
				enabled = false;
			}
		}
	}

}

/*
 * Turns the theme name stored in default shared preferences into the style AppTheme.<name>,
 * falling back to AppTheme.Blue. applyTheme sets that style on the application context and the
 * activity. On Lollipop and later it also colors the status and navigation bars. resolveThemeColor
 * reads one color attribute from the chosen style and returns 0 when the lookup fails.
 */
package com.talvenix.polyglotgerman.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.talvenix.polyglotgerman.R;

public class ThemeUtils {

	public static int getThemeResId(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String theme = prefs.getString("pref_key_theme", "Blue");

		// getIdentifier returns 0 for a name with no matching style, which triggers the Blue
		// fallback.
		int resId = context.getResources().getIdentifier("AppTheme." + theme, "style", context.getPackageName());
		if (resId == 0) {
			resId = context.getResources().getIdentifier("AppTheme." + "Blue", "style", context.getPackageName());
		}
		return resId;
	}

	@SuppressWarnings("deprecation")
	public static int resolveThemeColor(Context context, int attr) {
		int color = 0;
		try {
			int themeResId = getThemeResId(context);
			// If even the Blue style is missing, the application's manifest theme is used.
			if (themeResId == 0)
				themeResId = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).applicationInfo.theme;
			// Values are read from the given style resource rather than from the context's current
			// theme.
			TypedArray a = context.getTheme().obtainStyledAttributes(themeResId, new int[] { attr });
			color = a.getColor(0, 0);
			a.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return color;
	}

	public static void applyTheme(Activity activity) {
		if (activity == null)
			return;

		int themeResId = getThemeResId(activity);

		if (themeResId != 0) {
			activity.getApplicationContext().setTheme(themeResId);
			activity.setTheme(themeResId);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			applyWindowColors(activity, themeResId);
		}

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static void applyWindowColors(Activity activity, int themeResId) {
		int color;
		// The black theme gets pure black bars; every other theme uses its theme_color_900
		// attribute.
		if (themeResId == R.style.AppTheme_Black)
			color = Color.BLACK;
		else
			color = resolveThemeColor(activity, R.attr.theme_color_900);

		// The window must draw the system bar backgrounds for the bar colors set here to show.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		activity.getWindow().setStatusBarColor(color);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		activity.getWindow().setNavigationBarColor(color);
	}

	public static boolean isBlackTheme(Context context) {
		// An unknown stored name resolves to Blue, so it reads as not black.
		return R.style.AppTheme_Black == getThemeResId(context);
	}
}

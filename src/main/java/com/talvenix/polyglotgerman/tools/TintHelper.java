/*
 * Returns drawables tinted with a color through a SRC_IN filter. Tinted drawables are cached per
 * resource and color pair, and filters are cached per color. A cached drawable is mutated before
 * tinting and is returned as the same instance to every caller for that pair, with bounds set to
 * its intrinsic size.
 */
package com.talvenix.polyglotgerman.tools;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

public class TintHelper {
	/**
	 * sizeOf is not overridden, so 512 * 1024 limits the number of entries, not bytes.
	 */
	private static LruCache	drawableCache		= new LruCache(512 * 1024);
	private static LruCache	colorFilterCache	= new LruCache(16);

	private static long hashKey(int resId, int color) {
		// Resource id goes in the high 32 bits and color in the low 32. The mask stops a negative
		// color such as 0xFF000000 from sign-extending over the id bits.
		return ((long) resId << 32) | (color & 0xffffffffL);
	}

	public static PorterDuffColorFilter getColorFilter(int color) {
		PorterDuffColorFilter filter = (PorterDuffColorFilter) colorFilterCache.get(color);
		if (filter == null) {
			// SRC_IN keeps the drawable's alpha shape and replaces its colors with the given
			// color.
			filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
			colorFilterCache.put(color, filter);
		}
		return filter;
	}

	public static Drawable getTintedDrawable(Context context, int resId, int color) {
		long key = hashKey(resId, color);
		Drawable drawable;

		drawable = (Drawable) drawableCache.get(key);
		if (drawable == null) {
			drawable = context.getResources().getDrawable(resId).mutate();
			drawable.setColorFilter(getColorFilter(color));
			drawableCache.put(key, drawable);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}

		return drawable;
	}

}

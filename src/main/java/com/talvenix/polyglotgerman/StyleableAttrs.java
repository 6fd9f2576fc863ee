package com.talvenix.polyglotgerman;

public final class StyleableAttrs {
	// RatingView's attributes in ascending id order: stroke width, text size, track colour, progress colour
	public static final int[] RatingView = { R.attr.ratingStrokeWidth, R.attr.ratingTextSize,
			R.attr.ratingTrackColor, R.attr.ratingValueColor };
}

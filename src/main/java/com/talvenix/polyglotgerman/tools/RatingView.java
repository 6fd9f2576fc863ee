/*
 * Draws a rating as a ring: a full track circle, an arc for the rating, and the number in the
 * middle. Stroke width, text size and both colors start from code defaults, and XML attributes
 * override them when present. initialize then builds the three paints from these values. onMeasure
 * makes the view square and computes the arc bounds that onDraw uses. The setters clamp rating to
 * maxRating and schedule a redraw.
 */
package com.talvenix.polyglotgerman.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.talvenix.polyglotgerman.StyleableAttrs;

public class RatingView extends View {

	/**
	 * Divisor of the arc sweep; setRating and setMaxRating keep rating at or below it.
	 */
	private int					maxRating			= 3;
	private int					rating;
	private int					strokeWidth;
	private int					textSize;
	private int					trackColor;
	private int					progressColor;

	private Paint				trackPaint;
	private Paint				progressPaint;
	private TextPaint			textPaint;

	/**
	 * Filled by onMeasure and read by onDraw; reused so drawing allocates nothing for bounds.
	 */
	private final RectF			arcBounds			= new RectF();
	private final Rect			textBounds			= new Rect();

	private boolean				showPercent;

	public RatingView(Context context) {
		super(context);
		initialize(context, null);
	}

	public RatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(context, attrs);
	}

	@TargetApi(21)
	public RatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initialize(context, attrs);
	}

	private void initialize(Context context, AttributeSet attrs) {
		// Defaults for views created from code; 2 dp at density 2 is a 4 px stroke.
		strokeWidth = dpToPx(2);

		textSize = dpToPx(14);

		trackColor = 0x80FFFFFF;
		progressColor = Color.WHITE;

		if (attrs != null) {
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.RatingView, 0, 0);
			try {
				// indices: stroke width, text size, track color, progress color
				strokeWidth = dpToPx(a.getInt(0, 3));
				textSize = dpToPx(a.getInt(1, 14));
				trackColor = a.getColor(2, trackColor);
				progressColor = a.getColor(3, progressColor);
			} finally {
				// Recycled in finally so the TypedArray is released even if a lookup throws.
				a.recycle();
			}
		}

		trackPaint = new Paint();
		trackPaint.setAntiAlias(true);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setColor(trackColor);
		trackPaint.setStrokeWidth(strokeWidth);

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setColor(progressColor);
		progressPaint.setStrokeWidth(strokeWidth);

		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		// Text shares the progress color, so setProgressColor recolors both.
		textPaint.setColor(progressColor);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(textSize);
	}

	public int dpToPx(float dpValue) {
		Resources r = getContext().getApplicationContext().getResources();
		final float scale = r.getDisplayMetrics().density;
		// For example, 14 dp at density 1.5 rounds to 21 px.
		return Math.round(dpValue * scale);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The progress arc starts at -90 degrees (the top) and sweeps clockwise; a rating of 2 out
		// of 3 sweeps 240 degrees.
		canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
		if (rating > 0)
			canvas.drawArc(arcBounds, -90, 360f * (float) rating / (float) maxRating, false, progressPaint);

		String text = Integer.toString(rating);
		if (showPercent)
			text = text + "%";
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		// Baseline chosen so the measured text bounds center on the ring's center, nudged up one
		// pixel.
		float y = arcBounds.centerY() - textBounds.centerY() - 1;
		// A zero rating shows only the empty track, with no number.
		if (rating > 0)
			canvas.drawText(text, arcBounds.centerX(), y, textPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The smaller measured side is used for both, making the view square.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(size, size);

		// The stroke is centered on the arc path, so insetting by half its width keeps it inside
		// the padding; a 4 px stroke insets 2 px.
		int innerOffset = strokeWidth / 2;
		arcBounds.set(getPaddingLeft() + innerOffset, getPaddingTop() + innerOffset, size - getPaddingRight() - innerOffset, size - getPaddingBottom() - innerOffset);
	}

	@Override
	public void setBackgroundColor(int color) {
		// Recolors the ring track instead of the view background; super is not called.
		trackColor = color;
		trackPaint.setColor(trackColor);
		// postInvalidate lets these setters be called from threads other than the UI thread.
		postInvalidate();
	}

	public void setMaxRating(int maxRating) {
		this.maxRating = maxRating;
		if (rating > maxRating)
			rating = maxRating;
		postInvalidate();
	}

	public void setProgressColor(int color) {
		progressColor = color;
		progressPaint.setColor(progressColor);
		textPaint.setColor(progressColor);
		postInvalidate();
	}

	public void setRating(int rating) {
		this.rating = rating;
		if (this.rating > maxRating)
			this.rating = maxRating;
		postInvalidate();
	}

	public void setShowPercent(boolean value) {
		showPercent = value;
		postInvalidate();
	}

}

/*
 * Lays out a grid whose rows fill the view's own height. After the normal GridView layout pass, it
 * re-measures and re-places each child. setNumColumns stores the column count in a field that the
 * layout pass reads. Until setNumColumns is called the count is zero, and the base layout is left
 * as it is.
 */
package com.talvenix.polyglotgerman.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

public class AutosizeGridView extends GridView {

	/**
	 * Set only through setNumColumns; zero means layoutChildren does no custom layout.
	 */
	private int		columnCount;

	public AutosizeGridView(Context context) {
		super(context);
	}

	public AutosizeGridView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public AutosizeGridView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}

	private int getRowCount() {
		int itemCount = getChildCount();
		if (this.columnCount == 0 || itemCount == 0) {
			return 0;
		}
		// Ceiling division: 7 children in 3 columns gives 2 full rows plus one partial row, 3 in
		// all.
		int rowCount = itemCount / this.columnCount;
		if (itemCount % this.columnCount != 0) {
			rowCount++;
		}
		return rowCount;
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		int itemCount = getChildCount();
		if (this.columnCount == 0 || itemCount == 0) {
			return;
		}
		int rowCount = getRowCount();
		// Height is split into rowCount plus half a row, so 300 px with 2 rows gives items of 300
		// / 2.5 = 120 px and leaves 60 px spare.
		int itemHeight = (int) ((double) getMeasuredHeight() / (rowCount + 0.5));
		int itemWidth = getMeasuredWidth() / this.columnCount;
		for (int i = 0; i < itemCount; i++) {
			View view = getChildAt(i);
			int itemC = i % this.columnCount;
			int itemR = i / this.columnCount;
			int itemX = itemC * itemWidth;
			// Shifting every row down by a quarter item puts half of the spare half-row above the
			// grid. With 120 px items the rows span 30 to 270 px of 300, so they are centered.
			int itemY = itemR * itemHeight + itemHeight / 4;

			view.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
			params.width = itemWidth;
			params.height = itemHeight;
			view.layout(itemX, itemY, itemX + itemWidth, itemY + itemHeight);
		}
	}

	@Override
	public void setNumColumns(int columnCount) {
		// Kept in a field because layoutChildren reads it directly.
		this.columnCount = columnCount;
		super.setNumColumns(columnCount);
	}
}

/*
 * Feeds a grid with one colored cell per answer state held in a byte array. Byte 0 is not a cell:
 * it holds the 1-based position of the current item, so cell i shows byte i+1. setStates swaps in
 * a new array and refreshes the grid. Bad, good, current and all other cells each get their own
 * color, and in the black theme every color is dimmed.
 */
package com.talvenix.polyglotgerman.engine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talvenix.polyglotgerman.R;
import com.talvenix.polyglotgerman.tools.ThemeUtils;

public class StatesAdapter extends BaseAdapter {

	private int cellHeight;
	private byte[] states;
	private Drawable goodDrawable, badDrawable;
	private Drawable defaultDrawable;
	private Drawable currentDrawable;

	StatesAdapter(Context context, int cellHeight) {
		goodDrawable = new ColorDrawable(context.getResources().getColor(R.color.statistic_good));
		badDrawable = new ColorDrawable(context.getResources().getColor(R.color.statistic_bad));
		currentDrawable = new ColorDrawable(context.getResources().getColor(R.color.statistic_current));
		defaultDrawable = new ColorDrawable(0xff999999);
		if (ThemeUtils.isBlackTheme(context)) {
			// 204 * 3 / 4 is 153 in integer math, roughly 60% opacity.
			goodDrawable.setAlpha(204 * 3 / 4);
			badDrawable.setAlpha(204 * 3 / 4);
			currentDrawable.setAlpha(204 * 3 / 4);
			defaultDrawable.setAlpha(204 * 3 / 4);
		}
		this.cellHeight = cellHeight;
	}

	public void setStates(byte[] states) {
		this.states = states;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Leaves out the header byte at index 0; with no states set the grid is empty.
		return (states == null) ? 0 : states.length - 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed state byte for the cell, or null when no array is set or it has no
		// byte for this cell.
		return (states == null || states.length <= (position + 1)) ? null : states[position + 1];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled cell when one is given, otherwise builds an image cell with the
		// fixed cellHeight.
		ImageView iv = (convertView == null) ? null : (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(parent.getContext());
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellHeight));
			iv.setAdjustViewBounds(false);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		Drawable drawable = defaultDrawable;
		// State 0 means bad and 1 good; any other value keeps the gray default.
		if (states[position + 1] == 0)
			drawable = badDrawable;
		else if (states[position + 1] == 1)
			drawable = goodDrawable;
		// the first byte holds the position of the current item
		iv.setImageDrawable((position + 1) == states[0] ? currentDrawable : drawable);
		return iv;
	}

}

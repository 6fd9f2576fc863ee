/*
 * Builds the rows of the lesson list, each showing a lesson's title, description, score and a
 * tinted circle. Row position i stands for lesson number i + 1 when score and status are read from
 * Program, so the list order must match the lesson numbering.
 */
package com.talvenix.polyglotgerman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvenix.polyglotgerman.tools.ThemeUtils;
import com.talvenix.polyglotgerman.tools.TintHelper;

import java.util.ArrayList;
import java.util.Locale;

// Реализация интерфейса адаптера для списка уроков.
class LessonListAdapter extends BaseAdapter {
	LessonListAdapter(ArrayList lessonsList) {
		items = lessonsList;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int num) {
		return null;
	}

	public long getItemId(int num) {
		return 0;
	}

	public View getView(int index, View view, ViewGroup vg) {
		Context context = vg.getContext();
		LessonViewHolder holder;
		// Rows are inflated once and then reused; the holder keeps their child views, so a
		// recycled row skips findViewById.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.lesson_list_item, vg, false);
			holder = new LessonViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.description = (TextView) view.findViewById(R.id.desc);
			holder.ratingValue = (TextView) view.findViewById(R.id.ratingValue);
			view.setTag(holder);
		} else {
			holder = (LessonViewHolder) view.getTag();
		}

		Lesson item = (Lesson) items.get(index);
		holder.title.setText(item.title);
		holder.description.setText(item.description);
        holder.ratingValue.setText(String.format(Locale.ENGLISH, "%3.1f",
                Program.getScore(index + 1)));

        int id;
        // Status 0 marks a locked lesson: its score is hidden with INVISIBLE, which keeps the row
        // layout, and the circle takes the disabled color. Otherwise the circle shows finished at
        // a score of 4.5 or more, the same threshold that unlocks the next lesson, and current
        // below it.
        if(Program.getStatus(index + 1) == 0) {
            holder.ratingValue.setVisibility(View.INVISIBLE);
            id = ThemeUtils.resolveThemeColor(context, R.attr.theme_color_circle_disabled);
        } else {
            holder.ratingValue.setVisibility(View.VISIBLE);
            id = ThemeUtils.resolveThemeColor(context, Program.getScore(index + 1) >= 4.5f ? R.attr.theme_color_circle_finished : R.attr.theme_color_circle_current);
        }

		holder.icon.setImageDrawable(TintHelper.getTintedDrawable(context, R.drawable.circle, id));

		return view;
	}

	private ArrayList items;
}

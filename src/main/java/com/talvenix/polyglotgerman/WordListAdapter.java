/*
 * Flattens a chapter into one list. Each lesson contributes a header row with its title, followed
 * by one row per word showing its rating, word and translation. Sections are built in lesson order
 * with consecutive offsets, and every position lookup walks them to find the owning section.
 * Headers and word rows are separate view types, so a recycled view is always of the right kind.
 */
package com.talvenix.polyglotgerman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvenix.polyglotgerman.engine.Chapter;
import com.talvenix.polyglotgerman.engine.Lesson;
import com.talvenix.polyglotgerman.engine.Word;
import com.talvenix.polyglotgerman.tools.RatingView;
import com.talvenix.polyglotgerman.tools.ThemeUtils;

import java.util.ArrayList;
import java.util.Iterator;

class WordListAdapter extends BaseAdapter {
    private ArrayList sections = new ArrayList();

    public WordListAdapter(Chapter chapter) {
        Section section = null;
        for (Lesson lesson : chapter.lessons) {
            // Each section starts where the previous one ends. For example, lessons with 3 and 2
            // words give sections covering positions 0 to 3 and 4 to 6, for 7 positions in total.
            section = new Section(this, section == null ? 0 : section.getEnd(), lesson.title, lesson.words);
            this.sections.add(section);
        }
    }

    @Override
    public int getViewTypeCount() {
        // There are two view types: 0 for section headers and 1 for word rows. getView depends on
        // this split to cast convertView to either a TextView or a row holding a WordViewHolder.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof Section ? 0 : 1;
    }

    @Override
    public int getCount() {
        // Totals each section's items, which include one header per lesson. The sum is recomputed
        // with a linear pass on every call.
        int count = 0;

        for (Object obj : sections) {
            Section section = (Section) obj;
            count += section.getItemCount();
        }

        return count;
    }

    /**
     * Searches the sections in order. A section's offset position is its header, and later
     * positions map to its words. In the example above, position 5 falls in the second section and
     * maps to word index 0. Positions outside every section return null.
     */
    @Override
    public Object getItem(int position) {
        final Iterator it = sections.iterator();

        while (it.hasNext()) {
            final Section section = (Section) it.next();

            if (section.contains(position)) {
                if (section.getOffset() != position) {
                    return section.getWord(position);
                }

                return section;
            }
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context ctx = parent.getContext();
        Object obj = getItem(position);
        if (obj instanceof Section) {
            TextView v;
            // Header views are plain TextViews built in code. Padding and the theme background are
            // applied once at creation, and on reuse only the text changes.
            if (convertView == null){
                v = new TextView(ctx);
                convertView = v;
                int padding = ctx.getResources().getDimensionPixelSize(R.dimen.m_padding);
                v.setPadding(padding, padding, padding, padding);
                v.setBackgroundColor(ThemeUtils.resolveThemeColor(ctx, R.attr.theme_color_100));
            } else {
                v = (TextView) convertView;
            }
            v.setText(((Section) obj).getTitle());
        } else {
            WordViewHolder holder;
            // Word rows are inflated from word_list_item with a holder attached as the tag, so
            // reused rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.word_list_item, parent, false);
                holder = new WordViewHolder();
                holder.ratingView = (RatingView) convertView.findViewById(R.id.rating);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.description = (TextView) convertView.findViewById(R.id.desc);

                convertView.setTag(holder);
            } else {
                holder = (WordViewHolder) convertView.getTag();
            }

            Word word = (Word) obj;
            // All three fields are set on every bind, so a reused row keeps nothing from the word
            // it showed before.
            holder.ratingView.setRating(word.score);
            holder.title.setText(word.word);
            holder.description.setText(word.translation);
        }
        return convertView;
    }
}

/*
 * Feeds the rows of a lesson page. Row 0 is the lesson's own test and the last row opens the
 * lesson description. Only when Program's locale is Russian does one row per chapter sit between
 * them. getView chooses the row kind by position and fills a recycled row through the ViewHolder
 * kept in its tag. Each row's icon is a circle tinted with a theme colour, and the finished colour
 * marks a lesson score of at least 4.5 or a chapter at 100 percent.
 */
package com.talvenix.polyglotgerman;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvenix.polyglotgerman.engine.Chapter;
import com.talvenix.polyglotgerman.model.Language;
import com.talvenix.polyglotgerman.tools.TintHelper;
import com.talvenix.polyglotgerman.tools.ThemeUtils;

import java.util.List;
import java.util.Locale;

public class SublessonListAdapter extends BaseAdapter {
    /**
     * Chapters in display order; row i shows chapters.get(i - 1). If this is null, the Russian
     * count still gives just the two fixed rows.
     */
    private List chapters;
    /**
     * Lesson whose score Program.getScore reports on row 0.
     */
    private int lessonId;

    @Override
    public int getCount() {
        // Example: Russian locale with one chapter gives 3 rows, as WordsTest expects. Any other
        // locale gives 2 rows even when chapters exist, so the chapter branch is not reached
        // there.
        if( Program.getLocale()==Language.ru)
            return(chapters== null)?2:chapters.size()+2;
        else
            return 2;
    }

    @Override
    public Object getItem(int position) {
        // Every row reports null here, so anything reading rows has to work from the position
        // alone.
        return null;
    }

    @Override
    public long getItemId( int position ) {
        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        Context context=parent.getContext();
        // Child views are looked up only for a freshly inflated row; a recycled convertView
        // already carries its ViewHolder in the tag.
        if(convertView==null) {
            convertView=LayoutInflater.from(context).inflate(R.layout.lesson_list_item, parent, false);

            ViewHolder holder=new ViewHolder();
            holder.icon=(ImageView)convertView.findViewById(R.id.icon);
            holder.title=(TextView)convertView.findViewById(R.id.title);
            holder.desc=(TextView)convertView.findViewById(R.id.desc);
            holder.rating=(TextView)convertView.findViewById(R.id.ratingValue);
            convertView.setTag(holder);
        }
        ViewHolder holder=(ViewHolder)convertView.getTag();
        // Position 0 is tested before the last-row check. With two rows, position 1 is the last
        // row and becomes the description.
        if(position==0) {
            // текущий урок
            float rating=Program.getScore(lessonId);
            // 4.5 is the same score at which ProgramTest sees the next lesson unlock; below it the
            // circle uses the current colour.
            int circleColor=(rating>=4.5f)?R.attr.theme_color_circle_finished:R.attr.theme_color_circle_current;
            int color= ThemeUtils.resolveThemeColor(context,circleColor);
            Drawable bmp= TintHelper.getTintedDrawable(context, R.drawable.circle, color);
            holder.icon.setImageDrawable(bmp);
            // Visibility is set in every branch because a recycled row may come from the
            // description row, which hides the rating.
            holder.rating.setVisibility(View.VISIBLE);
            // One decimal with English formatting so the separator is always a dot: 4.5 shows as
            // "4.5" and 0.1 as "0.1".
            holder.rating.setText(String.format(Locale.ENGLISH, "%3.1f", rating));
            // Row 0 uses the full title text size, while chapter rows use 0.8 times it.
            holder.rating.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.m_title_text_size));
            // Any score above zero turns the label from start into continue.
            holder.title.setText((rating>0.0f)?R.string.continue_lesson:R.string.start_lesson);
            // Hides the subtitle that a recycled chapter row may have left visible.
            holder.desc.setVisibility(View.GONE);
        } else if(position==getCount()-1) {
            // описание
            holder.icon.setBackgroundDrawable(TintHelper.getTintedDrawable(context, R.drawable.circle, ThemeUtils.resolveThemeColor(context, R.attr.colorPrimary)));
            // The white help icon sits over a background circle tinted with colorPrimary.
            holder.icon.setImageDrawable(TintHelper.getTintedDrawable(context, R.drawable.menu_help, Color.WHITE));
            // INVISIBLE keeps the rating's layout space, unlike GONE.
            holder.rating.setVisibility(View.INVISIBLE);
            holder.title.setText(R.string.lesson_description);
            holder.desc.setVisibility(View.GONE);
        } else {
            // следующие уроки
            Chapter chapter=(Chapter)chapters.get(position-1);
            // Progress is a percentage; ChapterTest gets 100 when every word of the chapter is
            // learned.
            float rating=chapter.getProgress();
            // Only a full 100 counts as finished, so 99.9 still shows the current colour.
            int circleColor=(rating>=100.0f)?R.attr.theme_color_circle_finished:R.attr.theme_color_circle_current;
            int color=ThemeUtils.resolveThemeColor(context,circleColor);
            Drawable bmp=TintHelper.getTintedDrawable(context, R.drawable.circle, color);
            holder.icon.setImageDrawable(bmp);
            holder.rating.setVisibility(View.VISIBLE);
            // Rounded to a whole percent: 37.6 shows as "38%".
            holder.rating.setText(String.format(Locale.ENGLISH, "%.0f%%", rating));
            holder.rating.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.m_title_text_size)*0.8f);
            holder.title.setText(chapter.title);
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(chapter.subtitle);
        }
        return convertView;
    }

    /**
     * Keeps a reference to the caller's list, not a copy.
     */
    public SublessonListAdapter(List chapters, int lessonId) {
        super();
        this.chapters=chapters;
        this.lessonId=lessonId;
    }

}

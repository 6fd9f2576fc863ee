/*
 * Supplies the rows of a language choice list. Each row is inflated from list_item and shows an
 * icon, a title and a description. How many rows appear depends on the current program locale.
 */
package com.talvenix.polyglotgerman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvenix.polyglotgerman.model.Language;

class LanguageListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        // Under the Russian locale both rows appear, Spanish at position 0 and English at 1. Any
        // other locale gets only the Spanish row.
        if (Program.getLocale().equals(Language.ru))
            return 2;
        return 1;
    }

    /**
     * Rows carry no data object and no distinct id, so callers have to act on the clicked
     * position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Context ctx = viewGroup.getContext();

        // A recycled view already has its LanguageViewHolder attached as its tag, so the
        // findViewById lookups happen only for newly inflated rows.
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.list_item, viewGroup, false);
            LanguageViewHolder holder = new LanguageViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.description = (TextView) view.findViewById(R.id.desc);
            view.setTag(holder);
        }

        LanguageViewHolder holder = (LanguageViewHolder) view.getTag();
        // A position with no case keeps whatever the recycled view showed before. getCount limits
        // positions to 0 and 1, which are both handled.
        switch (i) {
            case 0:
                holder.icon.setImageResource(R.drawable.ic_spanish);
                holder.title.setText(R.string.app_spanish_name);
                holder.description.setText(R.string.app_spanish_desc);
                break;
            case 1:
                holder.icon.setImageResource(R.drawable.ic_english);
                holder.title.setText(R.string.app_english_name);
                holder.description.setText(R.string.app_english_desc);
                break;
        }
        return view;
    }

}

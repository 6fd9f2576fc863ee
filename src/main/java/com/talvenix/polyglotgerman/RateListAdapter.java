/*
 * Supplies a single row that invites the user to rate the app. It reuses the list_item layout from
 * the language list but gives the row white text and a white-tinted star icon.
 */
package com.talvenix.polyglotgerman;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvenix.polyglotgerman.tools.TintHelper;

public class RateListAdapter extends BaseAdapter {

    /**
     * The constructor is package-private, so only classes in this package can create the adapter.
     */
    RateListAdapter() {}

    @Override
    public int getCount() {
        return 1;
    }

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
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.list_item, viewGroup, false);
            RateViewHolder holder = new RateViewHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.description = (TextView) view.findViewById(R.id.desc);
            view.setTag(holder);
        }
        RateViewHolder holder = (RateViewHolder) view.getTag();
        // Colors are set on every bind, not only when the row is inflated. A reused row therefore
        // always ends up with a white title and a description at 0x99 alpha, about 60 percent
        // opaque white.
        holder.title.setTextColor(Color.WHITE);
        holder.description.setTextColor(0x99FFFFFF);
        // Only position 0 occurs, because getCount returns 1.
        switch (i) {
            case 0:
                holder.icon.setImageDrawable(TintHelper.getTintedDrawable(ctx, R.drawable.ic_menu_star, Color.WHITE));
                holder.title.setText(R.string.rate_title);
                holder.description.setText(R.string.rate_text);
                break;
        }
        return view;
    }

}

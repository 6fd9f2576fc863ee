/*
 * Caches the child views of one rate row and holds a reference to the adapter that created it. The
 * reference is set once in the constructor.
 */
package com.talvenix.polyglotgerman;

import android.widget.ImageView;
import android.widget.TextView;

class RateViewHolder {
    ImageView icon;
    TextView title;
    TextView description;

    final RateListAdapter owner;

    RateViewHolder(RateListAdapter owner) {
        this.owner = owner;
    }
}

/*
 * Bundles one image view and three text views for title, description and rating.
 */
package com.talvenix.polyglotgerman;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView icon;
    TextView title;
    TextView desc;
    TextView rating;
}

/*
 * Holds a lesson row's child views so a recycled row is refilled without new lookups.
 */
package com.talvenix.polyglotgerman;

import android.widget.ImageView;
import android.widget.TextView;

class LessonViewHolder {

    TextView title;
    TextView description;
    TextView ratingValue;
    ImageView icon;
}

/*
 * Caches the rating, word and translation views of one word row and is kept as that row's tag.
 */
package com.talvenix.polyglotgerman;

import android.widget.TextView;

import com.talvenix.polyglotgerman.tools.RatingView;

class WordViewHolder {
    RatingView ratingView;
    TextView title;
    TextView description;
}

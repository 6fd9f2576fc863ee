/*
 * Caches the three child views of one language row and is stored as that row's tag.
 */
package com.talvenix.polyglotgerman;

import android.widget.ImageView;
import android.widget.TextView;

class LanguageViewHolder {
    ImageView icon;
    TextView title;
    TextView description;
}

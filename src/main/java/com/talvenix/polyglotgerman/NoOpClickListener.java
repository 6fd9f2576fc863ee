package com.talvenix.polyglotgerman;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int i) {
    }

    NoOpClickListener(SublessonsActivity sublessonsactivity) {
        activity = sublessonsactivity;
    }

    final SublessonsActivity activity;
}

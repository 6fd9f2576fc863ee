/*
 * Dialog button handler that does nothing on click, so the dialog just closes the usual way.
 */
package com.talvenix.polyglotgerman;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
    }

    NoOpClickListener(SublessonsActivity sublessonsActivity) {
        activity = sublessonsActivity;
    }

    final SublessonsActivity activity;
}

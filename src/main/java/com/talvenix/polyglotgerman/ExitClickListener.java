/*
 * Dialog button handler that finishes the given Main activity; MainTest reaches it through the
 * confirmation dialog that Back opens.
 */
package com.talvenix.polyglotgerman;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    ExitClickListener(Main mainActivity) {
        activity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    final Main activity;
}

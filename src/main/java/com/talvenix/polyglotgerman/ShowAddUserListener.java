/*
 * Dialog button handler that asks Main to open its add-user dialog; MainTest reaches it from the
 * users dialog's positive button.
 */
package com.talvenix.polyglotgerman;

import android.content.DialogInterface;

class ShowAddUserListener implements DialogInterface.OnClickListener {
    ShowAddUserListener(Main mainActivity) {
        activity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.showAddUserDialog();
    }

    final Main activity;
}

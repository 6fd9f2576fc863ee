/*
 * Dialog button handler that asks Main to open its delete-users dialog; MainTest reaches it from
 * the users dialog's neutral button.
 */
package com.talvenix.polyglotgerman;

import android.content.DialogInterface;

class ShowDeleteUsersListener implements DialogInterface.OnClickListener {
    ShowDeleteUsersListener(Main mainActivity) {
        activity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.showDeleteUsersDialog();
    }

    final Main activity;
}

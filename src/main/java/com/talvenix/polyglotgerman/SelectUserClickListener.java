/*
 * Item handler of the user-list dialog. The tapped position indexes the users list passed in, so
 * that list must be in the dialog's row order. That Choice becomes current, Main.onResume reloads
 * the screen, and the dialog is dismissed.
 */
package com.talvenix.polyglotgerman;

import android.content.DialogInterface;

import com.talvenix.polyglotgerman.engine.Choice;

import java.util.ArrayList;

class SelectUserClickListener implements DialogInterface.OnClickListener {
    SelectUserClickListener(Main mainActivity, ArrayList users) {
        activity = mainActivity;
        this.users = users;
    }

    public void onClick(DialogInterface dialog, int which) {
        Choice choice = (Choice) users.get(which);
        Program.setCurrentUser(choice);
        activity.onResume();
        dialog.dismiss();
    }

    final Main activity;
    private final ArrayList users;
}

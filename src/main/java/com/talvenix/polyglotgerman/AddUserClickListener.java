/*
 * Confirm button of the add-user dialog: an empty name is ignored; otherwise Program.database adds
 * the user. If it returns a Choice, that user becomes current and Main.onResume refreshes the
 * screen.
 */
package com.talvenix.polyglotgerman;

import android.content.DialogInterface;
import android.widget.TextView;

import com.talvenix.polyglotgerman.engine.Choice;

class AddUserClickListener implements DialogInterface.OnClickListener {
    AddUserClickListener(Main mainActivity, TextView nameView) {
        activity = mainActivity;
        input = nameView;
    }

    public void onClick(DialogInterface dialog, int which) {
        String s = input.getText().toString();
        if (s.length() == 0)
            return;
        Choice choice = Program.database.addUser(s);
        // A null Choice means no user was added, so the current user and the screen stay as they
        // were.
        if (choice != null) {
            Program.setCurrentUser(choice);
            activity.onResume();
        }
    }

    final Main activity;
    private final TextView input;
}

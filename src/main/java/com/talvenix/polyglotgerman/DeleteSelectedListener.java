/*
 * Confirming the dialog deletes from the database each user whose row position is in the selected
 * list. The user id is read from the Choice at that position in users.
 */
package com.talvenix.polyglotgerman;

import android.content.DialogInterface;

import com.talvenix.polyglotgerman.engine.Choice;

import java.util.ArrayList;
import java.util.Iterator;

class DeleteSelectedListener implements DialogInterface.OnClickListener {
    DeleteSelectedListener(Main mainActivity, ArrayList selectedUsers, ArrayList users,
            int currentUserId) {
        activity = mainActivity;
        selected = selectedUsers;
        this.users = users;
        currentId = currentUserId;
    }

    public void onClick(DialogInterface dialog, int which) {
        for (Iterator iterator = selected.iterator(); iterator.hasNext();) {
            Integer integer = (Integer) iterator.next();
            int id = ((Choice) users.get(integer.intValue())).index;
            // Id 1 and the active user are skipped, so neither can be deleted from this dialog.
            if (id != 1 && id != currentId)
                Program.database.deleteUser(id);
        }

    }

    final Main activity;
    private final ArrayList selected;
    private final ArrayList users;
    private final int currentId;
}

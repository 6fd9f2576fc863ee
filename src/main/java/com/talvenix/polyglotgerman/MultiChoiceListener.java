/*
 * Keeps the selected list in step with a multi-choice dialog: a checked row adds its position, and
 * an unchecked row removes it.
 */
package com.talvenix.polyglotgerman;

import android.content.DialogInterface;

import java.util.ArrayList;

class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    MultiChoiceListener(Main mainActivity, ArrayList selectedUsers) {
        activity = mainActivity;
        selected = selectedUsers;
    }

    public void onClick(DialogInterface dialog, int position, boolean isChecked) {
        if (isChecked) {
            selected.add(Integer.valueOf(position));
        } else {
            // Boxing makes this remove(Object), which deletes the value position rather than the
            // element at that index.
            selected.remove(Integer.valueOf(position));
        }
    }

    final Main activity;
    private final ArrayList selected;
}

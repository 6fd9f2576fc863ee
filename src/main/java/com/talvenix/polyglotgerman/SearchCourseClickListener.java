package com.talvenix.polyglotgerman;

import android.content.DialogInterface;
import android.widget.TextView;

import com.talvenix.polyglotgerman.engine.Choice;

class SearchCourseClickListener implements DialogInterface.OnClickListener {
    SearchCourseClickListener(Main mainActivity, TextView textview) {
        activity = mainActivity;
        input = textview;
    }

    public void onClick(DialogInterface dialog, int i) {
        String s = input.getText().toString();
        if (s.length() == 0)
            return;
        Choice choice = Program.database.addUser(s);
        if (choice != null) {
            Program.setCurrentUser(choice);
            activity.onResume();
        }
    }

    final Main activity;
    private final TextView input;
}

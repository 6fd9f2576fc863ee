package com.talvenix.polyglotgerman;

import android.content.DialogInterface;

import com.talvenix.polyglotgerman.engine.Choice;

import java.util.ArrayList;

class SelectCourseClickListener implements DialogInterface.OnClickListener {
    SelectCourseClickListener(Main mainActivity, ArrayList arraylist) {
        activity = mainActivity;
        courses = arraylist;
    }

    public void onClick(DialogInterface dialog, int i) {
        Choice choice = (Choice) courses.get(i);
        Program.setCurrentUser(choice);
        activity.onResume();
        dialog.dismiss();
    }

    final Main activity;
    private final ArrayList courses;
}

package com.talvenix.polyglotgerman;

import android.content.DialogInterface;

class LessonFinishClickListener implements DialogInterface.OnClickListener {
    LessonFinishClickListener(Main mainActivity) {
        activity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int i) {
        activity.showDeleteUsersDialog();
    }

    final Main activity;
}

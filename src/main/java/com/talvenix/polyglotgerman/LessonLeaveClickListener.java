package com.talvenix.polyglotgerman;

import android.content.DialogInterface;

class LessonLeaveClickListener implements DialogInterface.OnClickListener {
    LessonLeaveClickListener(Main mainActivity) {
        activity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int i) {
        activity.showAddUserDialog();
    }

    final Main activity;
}

/*
 * Dialog button handler that closes the given lesson screen by calling finish on it.
 */
package com.talvenix.polyglotgerman;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    FinishOnClickListener(LessonActivity lessonActivity) {
        activity = lessonActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    final LessonActivity activity;
}

package com.talvenix.polyglotgerman;

import android.content.DialogInterface;

import com.talvenix.polyglotgerman.engine.Chapter;

class SublessonOkClickListener implements DialogInterface.OnClickListener {
    SublessonOkClickListener(SublessonsActivity sublessonsactivity, Chapter chapter) {
        activity = sublessonsactivity;
        sublesson = chapter;
    }

    public void onClick(DialogInterface dialog, int i) {
        activity.openWords(sublesson, true);
    }

    final SublessonsActivity activity;
    private final Chapter sublesson;
}

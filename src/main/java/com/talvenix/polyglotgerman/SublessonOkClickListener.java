/*
 * Dialog button handler bound to one chapter. A click asks the sublessons screen to open that
 * chapter's words through openWords, with true as the second argument.
 */
package com.talvenix.polyglotgerman;

import android.content.DialogInterface;

import com.talvenix.polyglotgerman.engine.Chapter;

class SublessonOkClickListener implements DialogInterface.OnClickListener {
    SublessonOkClickListener(SublessonsActivity sublessonsActivity, Chapter chapter) {
        activity = sublessonsActivity;
        sublesson = chapter;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.openWords(sublesson, true);
    }

    final SublessonsActivity activity;
    private final Chapter sublesson;
}

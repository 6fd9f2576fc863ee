/*
 * Share button of a lesson screen. It builds a plain-text ACTION_SEND intent with the app name as
 * subject, fills the share_text string with the action bar's current title and the package name,
 * and starts it.
 */
package com.talvenix.polyglotgerman;

import android.content.DialogInterface;
import android.content.Intent;

class ShareOnClickListener implements DialogInterface.OnClickListener {
    ShareOnClickListener(LessonActivity lessonActivity) {
        activity = lessonActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text,
                activity.getSupportActionBar().getTitle(), activity.getPackageName()));
        activity.startActivity(intent);
    }

    final LessonActivity activity;
}

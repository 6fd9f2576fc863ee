package com.talvenix.polyglotgerman;

import android.content.DialogInterface;

class ResetClickListener implements DialogInterface.OnClickListener {
    ResetClickListener(Main mainActivity) {
        activity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int i) {
        activity.finish();
    }

    final Main activity;
}

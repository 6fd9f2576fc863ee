package com.talvenix.polyglotgerman;

import android.content.DialogInterface;

import java.util.ArrayList;

class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    MultiChoiceListener(Main mainActivity, ArrayList arraylist) {
        activity = mainActivity;
        selected = arraylist;
    }

    public void onClick(DialogInterface dialog, int position, boolean flag) {
        if (flag) {
            selected.add(Integer.valueOf(position));
            return;
        } else {
            selected.remove(Integer.valueOf(position));
            return;
        }
    }

    final Main activity;
    private final ArrayList selected;
}

package com.talvenix.polyglotgerman;

import android.content.DialogInterface;

import com.talvenix.polyglotgerman.engine.Choice;

import java.util.ArrayList;
import java.util.Iterator;

class DeleteSelectedListener implements DialogInterface.OnClickListener {
    DeleteSelectedListener(Main mainActivity, ArrayList arraylist, ArrayList arraylist1,
            int i) {
        activity = mainActivity;
        selected = arraylist;
        courses = arraylist1;
        currentId = i;
    }

    public void onClick(DialogInterface dialog, int which) {
        for (Iterator iterator = selected.iterator(); iterator.hasNext();) {
            Integer integer = (Integer) iterator.next();
            int id = ((Choice) courses.get(integer.intValue())).index;
            if (id != 1 && id != currentId)
                Program.database.deleteUser(id);
        }

    }

    final Main activity;
    private final ArrayList selected;
    private final ArrayList courses;
    private final int currentId;
}

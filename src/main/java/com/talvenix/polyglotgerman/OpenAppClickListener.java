/*
 * List click handler that passes one of two fixed package names to MarketUtils.openApp. Positions
 * 0 and 1 each pick their own package, and any other position does nothing.
 */
package com.talvenix.polyglotgerman;

import android.view.View;
import android.widget.AdapterView;

import com.talvenix.polyglotgerman.tools.MarketUtils;

class OpenAppClickListener implements AdapterView.OnItemClickListener {
    OpenAppClickListener(Main mainActivity) {
        activity = mainActivity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (position) {
            case 0:
                MarketUtils.openApp(activity, "com.axidep.polyglotfullrusp");
                break;

            case 1:
                MarketUtils.openApp(activity, "com.axidep.polyglotfull");
                break;

            default:
                break;
        }
    }

    final Main activity;
}

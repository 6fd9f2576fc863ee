/*
 * List click handler whose first row opens the store details page for this app's own package
 * through a market: URI; it ignores any other row.
 */
package com.talvenix.polyglotgerman;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class MarketClickListener implements AdapterView.OnItemClickListener {
    MarketClickListener(Main mainActivity) {
        activity = mainActivity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (position) {
            case 0:
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                // When no installed app handles market: links, the exception is printed, and the
                // click does nothing else.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

    }

    final Main activity;
}

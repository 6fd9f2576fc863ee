/*
 * Button of the prompt shown when no speech recognizer exists. It opens a market: VIEW intent.
 * When no activity handles it, ActivityNotFoundException is only printed, and HelpAndSpeechTest
 * checks that the lesson then stays in phase 0.
 */
package com.talvenix.polyglotgerman.speech;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class InstallVoiceSearchListener implements DialogInterface.OnClickListener {
	final Activity activity;

	InstallVoiceSearchListener(Activity activity) {
		this.activity = activity;
	}

	// Opens the store page of the voice search app
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.google.android.voicesearch")));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}

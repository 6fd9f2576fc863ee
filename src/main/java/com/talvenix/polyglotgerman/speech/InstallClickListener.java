/*
 * Dialog button handler that opens the system screen for installing text-to-speech data and then
 * releases the SpeechManager. If that screen cannot be started, an error dialog says speech is not
 * installed.
 */
package com.talvenix.polyglotgerman.speech;

import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.talvenix.polyglotgerman.R;
import com.talvenix.polyglotgerman.tools.DialogLog;

class InstallClickListener implements DialogInterface.OnClickListener {
	final SpeechManager owner;

	InstallClickListener(SpeechManager owner) {
		this.owner = owner;
	}


	public void onClick(DialogInterface dialog, int which) {
		try {
			Intent installIntent = new Intent();
			installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
			owner.activity.startActivity(installIntent);
			owner.release();
		} catch (Exception exc) {
			DialogLog.showDialog(owner.activity, owner.activity.getString(R.string.error), owner.activity.getString(R.string.tts_not_installed));
		}
	}
}

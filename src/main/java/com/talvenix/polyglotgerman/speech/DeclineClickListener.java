/*
 * Dialog button handler that records the user's refusal to install speech data, after which
 * SpeechManager stops reporting ready.
 */
package com.talvenix.polyglotgerman.speech;

import android.content.DialogInterface;

class DeclineClickListener implements DialogInterface.OnClickListener {
	final SpeechManager owner; 

	DeclineClickListener(SpeechManager owner) {
		this.owner = owner;
	}
	
	
	public void onClick(DialogInterface dialog, int which) {
		owner.installDeclined = true;
	}
}

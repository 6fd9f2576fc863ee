/*
 * Dialog button listener that tells the owning WordsActivity to reset its statistics as soon as
 * the button is pressed.
 */
package com.talvenix.polyglotgerman.engine;

import android.content.DialogInterface;

class ResetClickListener implements DialogInterface.OnClickListener {
	final WordsActivity owner;

	ResetClickListener( WordsActivity owner ) {
		this.owner = owner;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		owner.resetStatistics();
	}
}

/*
 * Dialog button listener that does nothing on click; it stores its WordsActivity owner but never
 * reads it.
 */
package com.talvenix.polyglotgerman.engine;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
	final WordsActivity owner;

	EmptyClickListener( WordsActivity owner ) {
		this.owner = owner;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		// ничего не делаем
	}
}

/*
 * Passes the owning TestActivity to the static TestActivity.superBackPressedOf when the dialog
 * button is pressed; the owner reference is held only for that call.
 */
package com.talvenix.polyglotgerman.engine;

import android.content.DialogInterface;

/**
 * Кнопка "Да" в диалоге выхода из теста
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
	final TestActivity owner;

	ExitDialogListener(TestActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TestActivity.superBackPressedOf(owner);
	}
}

package com.talvenix.polyglotgerman.engine;

import android.content.DialogInterface;

class ResetDialogClickListener implements DialogInterface.OnClickListener {
	final TestActivity owner;

	/**
	 * Обработчик нажатия кнопки ОК в диалоге сброса
	 * 
	 * @param owner
	 */
	// конструктор
	ResetDialogClickListener( TestActivity owner ) {
		super();
		this.owner = owner;
	}

	/**
	 * Кнопка подтверждения сброса
	 * 
	 * @param dialog
	 * @param which
	 */
	@Override
	public void onClick( DialogInterface dialog, int which ) {
		TestActivity.resetStateOf( owner );
	}
}

package com.talvenix.polyglotgerman.engine;

import android.view.View;

import com.talvenix.polyglotgerman.speech.SpeechManager;

class ButtonClickListener implements android.view.View.OnClickListener {
	final TestActivity owner;

	ButtonClickListener( TestActivity owner ) {
		this.owner = owner;
	}

	/**
	 * Обработчик нажатия кнопки
	 * 
	 * @param v
	 */
	@Override
	public void onClick( View v ) {
		// совершить действие в зависимости от режима работы
		if( owner.phase != 1 ) {
			if( owner.currentStep == 1 ) {
				owner.startVoice();
			}
			else {
				TestActivity.undoStepOf( owner, true );
				// обновить вид
				owner.updateView();
			}
		}
		else if( owner.currentSubstep == 0 ) {
			TestActivity.undoStepOf( owner, true );
			owner.updateView();
		}
		else {
			if( TestActivity.speakResults ) {
				// Повторить текущее слово
				SpeechManager.getInstance().enqueue( owner.foreignVerificationText, null );
			}
		}
	}
}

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
		if( owner.state != 1 ) {
			if( owner.stage == 1 ) {
				owner.nextStage();
			}
			else {
				owner.nextWord( true );
				// обновить вид
				owner.updateView();
			}
		}
		else if( owner.answerState == 0 ) {
			owner.nextWord( true );
			owner.updateView();
		}
		else {
			if( TestActivity.ttsEnabled ) {
				// Повторить текущее слово
				SpeechManager.getInstance().enqueue( owner.currentWord, null );
			}
		}
	}
}

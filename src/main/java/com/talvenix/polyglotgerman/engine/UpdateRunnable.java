/*
 * Runnable whose only job, when run, is to move the owning WordsActivity to its next word through
 * nextWord.
 */
package com.talvenix.polyglotgerman.engine;

class UpdateRunnable implements Runnable {
	final WordsActivity owner;

	UpdateRunnable( WordsActivity owner ) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// перейти к следующему слову
		owner.nextWord();
	}
}

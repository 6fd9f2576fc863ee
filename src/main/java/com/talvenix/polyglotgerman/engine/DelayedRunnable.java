package com.talvenix.polyglotgerman.engine;

class DelayedRunnable implements Runnable {
	
	final TestActivity owner;

	DelayedRunnable( TestActivity owner ) {
		this.owner = owner;
	}

	/**
	 * обновление, если все еще находимся в режиме тестирования
	 */
	@Override
	public void run() {
		if( owner.phase == 1 ) {
			// Выбрать следующее слово
			TestActivity.resetStateOf( owner );
			// обновить вид
			owner.updateView();
		}
	}
}

/*
 * One pending text to speak, plus the UI callback that runs after it.
 */
package com.talvenix.polyglotgerman.speech;

class QueuedUtterance {
	final SpeechManager owner; 

	String text;
	Runnable callback;

	QueuedUtterance(SpeechManager owner) {
		this.owner = owner;
	}
}

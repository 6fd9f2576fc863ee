package com.talvenix.polyglotgerman.engine;

public enum StudyMode {

	/**
	 * выбор перевода с разбиением на группы
	 */
	ByWordWithGroups;

}

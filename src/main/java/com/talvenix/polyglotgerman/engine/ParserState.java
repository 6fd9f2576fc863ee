package com.talvenix.polyglotgerman.engine;

/**
 * Состояния парсера
 *
 */
enum ParserState {
	
	/** 0 */
	S_0,
	
	/** Старт ключевого слова */
	S_keywordStart,
	
	/** Ключевое слово */
	S_keyword,
	
	/** Старт составного слова */
	S_compoundWordStart,
	
	/** Составное слово */
	S_compoundWord,
	
	/** Слово */
	S_word
}

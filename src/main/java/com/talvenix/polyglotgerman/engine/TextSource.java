package com.talvenix.polyglotgerman.engine;

import com.talvenix.polyglotgerman.model.Language;

/**
 * Текст предложения на заданном языке
 */
public interface TextSource {
	String getByKey(Language lang);
}

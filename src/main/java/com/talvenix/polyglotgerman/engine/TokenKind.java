package com.talvenix.polyglotgerman.engine;

/**
 * Типы лексем.
 * 
 */
public enum TokenKind {
	SimpleWord, // простое слово, т.е. всё, что не внутри скобок
	KeyWord; // ключ, т.е. то, что внутри {}
}

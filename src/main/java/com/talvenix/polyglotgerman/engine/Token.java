package com.talvenix.polyglotgerman.engine;

/**
 * Лексема
 *
 */
public class Token {
	final WordParser parser;
	public String text;
	public TokenKind kind;

	/**
	 * Заполняет
	 * 
	 * @param parser
	 * @param text
	 * @param kind
	 */
	Token( WordParser parser, String text, TokenKind kind ) {
		this.parser = parser;
		this.text = text;
		this.kind = kind;
	}
}

/*
 * Plain holder pairing a choice's position index with its display text.
 */
package com.talvenix.polyglotgerman.engine;

public class Choice {
	public int index;
	public String text;
}

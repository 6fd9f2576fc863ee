/*
 * Checks how WordParser cuts a sentence into tokens: spaces and punctuation separate words and are
 * dropped, braces make a key token, square brackets keep several words together as one, and
 * unbalanced, nested or empty marks throw.
 */
package com.talvenix.polyglotgerman.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class WordParserTest {
	/**
	 * Prints each token followed by "|", with keys in braces, e.g. "{haben} ich habe" gives
	 * "{haben}|ich|habe|".
	 */
	private static String describe(String text) {
		StringBuilder sb = new StringBuilder();
		for (Object o : new WordParser().tokenize(text)) {
			Token t = (Token) o;
			sb.append(t.kind == TokenKind.KeyWord ? "{" + t.text + "}" : t.text).append('|');
		}
		return sb.toString();
	}

	@Test
	public void splitsWordsAtSpacesAndPunctuation() {
		assertEquals("Ich|bin|hier|", describe("Ich bin hier."));
		assertEquals("Wie|heißt|du|", describe("Wie heißt du?"));
		assertEquals("Ja|gut|", describe("Ja, gut!"));
		assertEquals(Arrays.asList("Ich", "bin"), new WordParser().getSimpleWords("Ich bin."));
	}

	@Test
	public void bracesMakeKeysAndSquareBracketsCompoundWords() {
		assertEquals("{haben}|ich|habe|", describe("{haben} ich habe"));
		assertEquals("zu Hause|bin|", describe("[zu Hause] bin"));
		// Simple words leave out keys but keep a bracketed group whole, so "{k} [zu Hause] ich"
		// gives "zu Hause" and "ich".
		ArrayList simple = new WordParser().getSimpleWords("{k} [zu Hause] ich");
		assertEquals(Arrays.asList("zu Hause", "ich"), simple);
	}

	@Test
	public void malformedSentencesThrow() {
		// Each input must throw; "{}" fails as an empty key and "{a{b}}" as a nested one.
		for (String bad : new String[] { "ich }", "ich ]", "{ich", "[zu Hause", "ich{", "{a{b}}", "{}" }) {
			try {
				new WordParser().tokenize(bad);
				fail(bad);
			} catch (Exception expected) {
			}
		}
	}
}

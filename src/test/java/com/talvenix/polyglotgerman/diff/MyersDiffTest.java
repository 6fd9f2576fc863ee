/*
 * Checks MyersDiff on sentences split into words at single spaces, and WordComparator's sentence
 * comparison. Words match regardless of case. Each reported change carries a kind plus positions
 * and sizes in the original and revised lists.
 */
package com.talvenix.polyglotgerman.diff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class MyersDiffTest {
	/**
	 * Diffs the two space-split sentences and requires exactly one change.
	 */
	private static Change only(String original, String revised) {
		List changes = MyersDiff.diff(Arrays.asList(original.split(" ")), Arrays.asList(revised.split(" ")));
		assertEquals(1, changes.size());
		return (Change) changes.get(0);
	}

	@Test
	public void sameWordsIgnoringCaseGiveNoChange() {
		assertTrue(MyersDiff.diff(Arrays.asList("Ich", "bin"), Arrays.asList("ich", "BIN")).isEmpty());
	}

	@Test
	public void missingWordIsAnInsert() {
		// "ich hier" against "ich bin hier": the revised list gains bin at index 1, one word long.
		Change c = only("ich hier", "ich bin hier");
		assertEquals(ChangeKind.INSERT, c.kind);
		assertEquals(1, c.revisedPosition);
		assertEquals(1, c.revisedSize);
	}

	@Test
	public void extraWordIsADelete() {
		// nicht at index 2 of the original is the one extra word.
		Change c = only("ich bin nicht hier", "ich bin hier");
		assertEquals(ChangeKind.DELETE, c.kind);
		assertEquals(2, c.originalPosition);
		assertEquals(1, c.originalSize);
	}

	@Test
	public void wrongWordIsAChange() {
		// du at index 0 replaced by ich gives a CHANGE at 0 in both lists.
		Change c = only("du bin hier", "ich bin hier");
		assertEquals(ChangeKind.CHANGE, c.kind);
		assertEquals(0, c.originalPosition);
		assertEquals(0, c.revisedPosition);
	}

	@Test
	public void sentencesCompareWordByWord() {
		// sameWords ignores case, the final period and a doubled space, but a missing word makes
		// it false.
		assertTrue(WordComparator.sameWords("Ich bin hier.", "ich  bin hier"));
		assertTrue(!WordComparator.sameWords("Ich bin hier.", "ich bin"));
	}
}

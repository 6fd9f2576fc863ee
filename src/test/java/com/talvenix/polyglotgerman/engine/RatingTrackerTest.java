/*
 * Checks RatingTracker's ring of the last hundred answers: history element 0 is the slot the next
 * answer goes to, running from 1 to 100 and wrapping back to 1, a right answer writes 1 and a
 * wrong one 0, and the rating is the count of ones scaled to 5.
 */
package com.talvenix.polyglotgerman.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class RatingTrackerTest {
	@Test
	public void ratingCountsRightAnswersOfTheLastHundred() {
		RatingTracker tracker = new RatingTracker();
		assertEquals(0f, tracker.getRating(), 0.001f);
		for (int i = 0; i < 90; i++)
			tracker.recordCorrect();
		// 90 ones out of 100 slots give 90 * 5 / 100 = 4.5.
		assertEquals(4.5f, tracker.getRating(), 0.001f);
		tracker.recordWrong();
		// The wrong answer fills an empty slot, so the rating stays at 4.5 while the pointer moves
		// to 92 after 91 answers.
		assertEquals(4.5f, tracker.getRating(), 0.001f);
		assertEquals(92, tracker.getHistory()[0]);
	}

	@Test
	public void historyWrapsAfterAHundredAnswers() {
		RatingTracker tracker = new RatingTracker();
		for (int i = 0; i < 100; i++)
			tracker.recordCorrect();
		assertEquals(1, tracker.getHistory()[0]);
		assertEquals(5f, tracker.getRating(), 0.001f);
		for (int i = 0; i < 20; i++)
			tracker.recordWrong();
		// The 20 wrong answers overwrite slots 1 to 20, leaving 80 ones and a rating of 4.
		assertEquals(21, tracker.getHistory()[0]);
		assertEquals(0, tracker.getHistory()[1]);
		assertEquals(1, tracker.getHistory()[21]);
		assertEquals(4f, tracker.getRating(), 0.001f);
	}

	@Test
	public void historyOfTheWrongSizeIsRefused() {
		RatingTracker tracker = new RatingTracker();
		byte[] saved = new byte[101];
		saved[0] = 7;
		// The tracker writes into the array it is given: with element 0 at 7, the next right
		// answer lands in saved[7].
		tracker.setHistory(saved);
		tracker.recordCorrect();
		assertEquals(1, saved[7]);
		try {
			// Only a history of 101 bytes is accepted.
			tracker.setHistory(new byte[100]);
			fail();
		} catch (Exception expected) {
		}
	}
}

/*
 * Checks Program's unlock rules and StatsDatabase's per-user storage under Robolectric. Answers
 * are recorded through Program's static methods, and loadLessons must run again before getStatus
 * or getScore reflect them. User 1 is the default user, and data for other users must not touch
 * it.
 */
package com.talvenix.polyglotgerman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talvenix.polyglotgerman.engine.Choice;
import com.talvenix.polyglotgerman.engine.RatingTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Program's unlock rules and the per-user statistics in StatsDatabase. */
@RunWith(RobolectricTestRunner.class)
public class ProgramTest {
	@Before
	public void load() {
		// Reloads before each test so Program's static lesson state reflects what is stored.
		Program.loadLessons();
	}

	private static void answer(int lesson, int right) {
		for (int i = 0; i < right; i++)
			Program.recordCorrectAnswer(lesson);
	}

	@Test
	public void nextLessonOpensAtRating45() {
		// Worked numbers: 89 right answers leave lesson 2 locked, and the 90th brings lesson 1 to
		// exactly 4.5, which opens lesson 2 but not lesson 3.
		answer(1, 89);
		Program.loadLessons();
		assertEquals(0, Program.getStatus(2));
		answer(1, 1);
		Program.loadLessons();
		assertEquals(4.5f, Program.getScore(1), 0.001f);
		assertEquals(1, Program.getStatus(2));
		assertEquals(0, Program.getStatus(3));
	}

	@Test
	public void lessonWithItsOwnRatingStaysOpen() {
		// Lesson 5 counts as open because it has answers of its own, even though lesson 4 stays
		// locked; two right and one wrong give a score of 0.1, and slot 3 of getAnswers stays 0.
		answer(5, 2);
		Program.recordWrongAnswer(5);
		Program.loadLessons();
		assertEquals(1, Program.getStatus(5));
		assertEquals(0, Program.getStatus(4));
		assertEquals(0.1f, Program.getScore(5), 0.001f);
		assertEquals(0, Program.getAnswers(5)[3]);
	}

	@Test
	public void progressBelongsToTheCurrentUser() {
		// Lesson 7 is unlocked for the default user only; Anna starts with lesson 1 alone open,
		// and switching back to user 1 shows lesson 7 open again.
		Program.unlockLesson(7);
		Choice anna = Program.database.addUser("Anna");
		Program.setCurrentUser(anna);
		Program.loadLessons();
		assertEquals(0, Program.getStatus(7));
		assertEquals(1, Program.getStatus(1));
		Program.setCurrentUser(Program.database.getUser(1));
		Program.loadLessons();
		assertEquals(1, Program.getStatus(7));
	}

	@Test
	public void usersAndWordRatingsPerUser() {
		StatsDatabase db = Program.database;
		Choice anna = db.addUser("Anna");
		assertEquals("Anna", db.getUser(anna.index).text);
		// Word ratings are keyed by user index, two numbers and the word text, and default to 0;
		// changing the user or the third argument reads 0 again.
		assertEquals(0, db.getWordRating(anna.index, 1, 1, "der Mann"));
		db.setWordRating(anna.index, 1, 1, "der Mann", 3);
		assertEquals(3, db.getWordRating(anna.index, 1, 1, "der Mann"));
		assertEquals(0, db.getWordRating(1, 1, 1, "der Mann"));
		assertEquals(0, db.getWordRating(anna.index, 1, 2, "der Mann"));

		// The RatingTracker has to be written back with saveLessonInfo. After one recordCorrect,
		// Anna's history slot 1 reads 1, while user 1's lesson 2 keeps its own value.
		RatingTracker info = db.getLessonInfo(anna.index, 2);
		info.recordCorrect();
		info.status = 1;
		db.saveLessonInfo(anna.index, 2, info);
		assertEquals(1, db.getLessonInfo(anna.index, 2).getHistory()[1]);
		assertEquals(1, db.getLessonInfo(anna.index, 2).status);
		assertEquals(2, db.getLessonInfo(1, 2).getHistory()[1]);

		// After deletion, getUser returns null and only the default user remains.
		db.deleteUser(anna.index);
		assertNull(db.getUser(anna.index));
		assertEquals(1, db.getUsers().size());
	}
}

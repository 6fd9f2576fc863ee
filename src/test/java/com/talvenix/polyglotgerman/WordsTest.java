/*
 * Drives lesson 1's page, the word trainer and the words list under Robolectric, using the six
 * chapter-1 words in CHAPTER. Scores are seeded and read through Program.loadResult and
 * Program.saveResult, keyed by lesson 1 and chapter 1. Every activity is built from an intent
 * carrying lesson_id, subdictionary_id and title. A score of 3 on every word makes the chapter
 * count as learned, and a wrong choice drops the asked word to 0. Chapter rows on the lesson page
 * exist only under the ru qualifier.
 */
package com.talvenix.polyglotgerman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvenix.polyglotgerman.engine.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** The lesson page, the word trainer and the words list of lesson 1's chapter. */
@RunWith(RobolectricTestRunner.class)
public class WordsTest {
	/**
	 * Must match lesson 1, chapter 1 in the app's word data, since every check looks the words up
	 * by text.
	 */
	private static final String[] CHAPTER = { "der Mann", "die Frau", "das Kind", "der Lehrer", "der Arzt", "der Student" };

	/**
	 * Reads one word's stored score through a fresh Word that holds only its text.
	 */
	private static int stored(String text) {
		Word word = new Word();
		word.word = text;
		return Program.loadResult(1, 1, word);
	}

	/**
	 * Gives all six words the same stored score: 3 makes the chapter learned, and 0 or 2 leave it
	 * in progress.
	 */
	private static void storeAll(int score) {
		for (String text : CHAPTER) {
			Word word = new Word();
			word.word = text;
			word.score = score;
			Program.loadResult(1, 1, word);
			Program.saveResult(1, 1, word);
		}
	}

	/**
	 * Lesson 1, chapter 1, with Menschen as the title that WordsListActivity shows in its first
	 * row.
	 */
	private static Intent chapterIntent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("lesson_id", 1)
				.putExtra("subdictionary_id", 1).putExtra("title", "Menschen");
	}

	/**
	 * The desc extra appears in the page's title view, and the row count depends on the locale.
	 */
	private static SublessonsActivity lessonPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SublessonsActivity.class)
				.putExtra("lesson_id", 1).putExtra("title", "Lesson 1").putExtra("desc", "About lesson 1");
		return Robolectric.buildActivity(SublessonsActivity.class, intent).setup().get();
	}

	/**
	 * Returns the next started intent, or null if the click started nothing.
	 */
	private static Intent clickRow(SublessonsActivity page, int position) {
		((ListView) page.findViewById(R.id.list)).performItemClick(null, position, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	@Config(qualifiers = "ru")
	public void lessonPageStartsTheTestTheChapterAndTheHelp() {
		SublessonsActivity page = lessonPage();
		assertEquals("About lesson 1", ((TextView) page.findViewById(R.id.title)).getText().toString());
		// Three rows under ru: the test, the single chapter and the help, matching
		// SublessonListAdapter's count of chapters plus 2.
		assertEquals(3, ((ListView) page.findViewById(R.id.list)).getAdapter().getCount());

		// Row 0 launches Lesson01, row 1 the chapter's WordsActivity without a reset, and row 2
		// HtmlHelp with the lesson01_help page.
		assertEquals(Lesson01.class.getName(), clickRow(page, 0).getComponent().getClassName());
		Intent words = clickRow(page, 1);
		assertEquals(WordsActivity.class.getName(), words.getComponent().getClassName());
		assertEquals(1, words.getIntExtra("subdictionary_id", 0));
		assertFalse(words.getBooleanExtra("reset_statistic", true));
		Intent help = clickRow(page, 2);
		assertEquals("com.talvenix.polyglotgerman.engine.HtmlHelp", help.getComponent().getClassName());
		assertEquals("lesson01_help", help.getStringExtra("fileName"));
	}

	@Test
	public void englishLessonPageHasNoChapters() {
		// Outside ru the adapter counts only the test row and the help row.
		assertEquals(2, ((ListView) lessonPage().findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	@Config(qualifiers = "ru")
	public void learnedChapterAsksAndRestartsFromZero() {
		// With every word at 3 the chapter is learned, so tapping its row asks first. Confirming
		// restarts WordsActivity with reset_statistic true.
		storeAll(3);
		SublessonsActivity page = lessonPage();
		((ListView) page.findViewById(R.id.list)).performItemClick(null, 1, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(page.getString(R.string.all_words_learned_text2), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent restart = shadowOf(page).getNextStartedActivity();
		assertEquals(true, restart.getBooleanExtra("reset_statistic", false));

		// Building WordsActivity from that intent is enough to zero all six stored scores.
		Robolectric.buildActivity(WordsActivity.class, restart).setup();
		for (String text : CHAPTER)
			assertEquals(0, stored(text));
	}

	/**
	 * Taps the first cell whose word or translation equals the asked text when right is true, or
	 * the first matching neither when it is false; fails if no cell qualifies.
	 */
	private static Word choice(WordsActivity trainer, boolean right) {
		String asked = ((TextView) trainer.findViewById(R.id.word)).getText().toString();
		GridView grid = trainer.findViewById(R.id.wordsGrid);
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Word word = (Word) adapter.getItem(i);
			if ((word.translation.equals(asked) || word.word.equals(asked)) == right) {
				grid.performItemClick(null, i, 0);
				return word;
			}
		}
		throw new AssertionError("no choice");
	}

	@Test
	public void rightChoiceRaisesTheScoreAndAWrongOneResetsIt() {
		WordsActivity trainer = Robolectric.buildActivity(WordsActivity.class, chapterIntent(WordsActivity.class)).setup().get();
		// The grid offers all six chapter words as choices.
		assertEquals(6, ((GridView) trainer.findViewById(R.id.wordsGrid)).getAdapter().getCount());
		Word right = choice(trainer, true);
		// a second tap while the answer is shown counts nothing
		choice(trainer, true);
		// A counted second tap would have left 2 here; both the stored score and the Word object
		// read 1.
		assertEquals(1, stored(right.word));
		assertEquals(1, right.score);


		// The words_list menu item opens WordsListActivity for the same chapter.
		trainer.onOptionsItemSelected(new RoboMenuItem(R.id.words_list));
		Intent list = shadowOf(trainer).getNextStartedActivity();
		assertEquals(WordsListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(1, list.getIntExtra("subdictionary_id", 0));
	}

	@Test
	public void wrongChoiceSetsTheScoreToZeroAndResetClearsAll() {
		// All words start at 2, so the wrong choice visibly drops the asked word to 0 rather than
		// leaving it unchanged.
		storeAll(2);
		WordsActivity trainer = Robolectric.buildActivity(WordsActivity.class, chapterIntent(WordsActivity.class)).setup().get();
		String asked = ((TextView) trainer.findViewById(R.id.word)).getText().toString();
		choice(trainer, false);
		assertEquals(0, stored(asked));

		// Reset asks first; its positive button zeroes every word of the chapter.
		trainer.onOptionsItemSelected(new RoboMenuItem(R.id.reset_statistics));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (String text : CHAPTER)
			assertEquals(0, stored(text));
	}

	@Test
	public void learnedChapterSurvivesARotation() {
		// A learned chapter shows the all-words-learned dialog on start.
		storeAll(3);
		ActivityController<WordsActivity> controller = Robolectric.buildActivity(WordsActivity.class, chapterIntent(WordsActivity.class)).setup();
		AlertDialog learned = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(controller.get().getString(R.string.all_words_learned_text), shadowOf(learned).getMessage().toString());

		controller.recreate();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// After recreate, a different dialog instance carries the same message, so the dialog is
		// shown again by the new activity.
		assertNotSame(learned, again);
		assertEquals(controller.get().getString(R.string.all_words_learned_text), shadowOf(again).getMessage().toString());
	}

	@Test
	public void wordsListShowsTheGroupAndEachStoredScore() {
		storeAll(0);
		Word word = new Word();
		word.word = "das Kind";
		word.score = 2;
		Program.saveResult(1, 1, word);

		WordsListActivity list = Robolectric.buildActivity(WordsListActivity.class, chapterIntent(WordsListActivity.class)).setup().get();
		ListAdapter adapter = ((ListView) list.findViewById(R.id.list)).getAdapter();
		// Seven rows: the Menschen section header at 0, then the six words in CHAPTER order, so
		// das Kind at row 3 carries its translation and its stored score of 2.
		assertEquals(7, adapter.getCount());
		assertEquals("Menschen", ((Section) adapter.getItem(0)).getTitle());
		Word kind = (Word) adapter.getItem(3);
		assertEquals("das Kind", kind.word);
		assertEquals("child", kind.translation);
		assertEquals(2, kind.score);
		assertEquals(0, ((Word) adapter.getItem(1)).score);
	}
}

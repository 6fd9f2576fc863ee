/*
 * Drives lesson activities under Robolectric the way a learner would and checks what they show and
 * save. start reloads saved progress and builds an activity; choose and answerRight tap words in
 * the two word grids; the tests then read the activity's phase, step and substep fields, its
 * views, the dialogs it raises and the intents it starts. Program keeps progress in statics that
 * outlive a test, so every test opens through start, and tearDown runs the activity's whole
 * shutdown. Expected words come from foreignVerificationText through WordParser rather than fixed
 * sentences, since the sentence drawn can change between runs.
 */
package com.talvenix.polyglotgerman.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talvenix.polyglotgerman.Lesson01;
import com.talvenix.polyglotgerman.Lesson12;
import com.talvenix.polyglotgerman.Program;
import com.talvenix.polyglotgerman.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The sentence test of a lesson, as Main's lesson page starts it. */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {
	/**
	 * Holds the activity built by start so tearDown can close it; null when no activity is open,
	 * including after everyLessonTakesARightAnswer has closed one itself.
	 */
	private ActivityController<? extends TestActivity> controller;

	/**
	 * Progress must be loaded before the activity is built, because setup() runs create, start and
	 * resume at once and the lesson reads Program's statics while doing so.
	 */
	TestActivity start(Class<? extends TestActivity> type) {
		// Main loads the user's progress before any lesson opens; statics outlive one test here
		Program.loadLessons();
		controller = Robolectric.buildActivity(type).setup();
		return controller.get();
	}

	@After
	public void tearDown() {
		// the lesson keeps its data in statics until it is destroyed, as on a phone
		if (controller != null)
			controller.pause().stop().destroy();
	}

	/**
	 * The expected answer as words in order, e.g. "Ich bin hier." gives Ich, bin, hier; braced
	 * keys are left out and a bracketed group counts as one word.
	 */
	static List<String> rightWords(TestActivity activity) {
		return new WordParser().getSimpleWords(activity.foreignVerificationText);
	}

	/** Taps the word in the grid that holds step's group: steps alternate between the two grids. */
	static void choose(TestActivity activity, int step, String word) {
		// Even steps use wordsGrid1 and odd steps wordsGrid2, so step 0 goes to grid 1, step 1 to
		// grid 2 and step 2 to grid 1 again; the match ignores case, so "Ich" in the sentence
		// finds "ich" in a grid.
		GridView grid = activity.findViewById(step % 2 == 0 ? R.id.wordsGrid1 : R.id.wordsGrid2);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (((String) grid.getAdapter().getItem(i)).equalsIgnoreCase(word)) {
				// The click goes through the grid's item click listener like a tap; the view is
				// null and the id 0, so the handler must rely on the position alone.
				grid.performItemClick(null, i, 0);
				return;
			}
		// A right word that is not offered in its grid fails the test here rather than leaving the
		// answer half done.
		fail(word + " is not in the grid");
	}

	/**
	 * Word i is tapped as step i, so the alternation between grids follows the sentence's word
	 * order.
	 */
	static void answerRight(TestActivity activity) {
		List<String> words = rightWords(activity);
		for (int i = 0; i < words.size(); i++)
			choose(activity, i, words.get(i));
	}

	/**
	 * Returns the first word in grid 1 that differs from right, ignoring case; grid 1 is where
	 * step 0 is answered, which is how the tests use it.
	 */
	static String wrongWord(TestActivity activity, String right) {
		GridView grid = activity.findViewById(R.id.wordsGrid1);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			String word = (String) grid.getAdapter().getItem(i);
			if (!word.equalsIgnoreCase(right))
				return word;
		}
		throw new AssertionError("no wrong word in the grid");
	}

	@Test
	public void rightAnswerGivesOkStateAndIsSaved() {
		TestActivity activity = start(Lesson01.class);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.wordsGrid1).getVisibility());
		assertFalse(((TextView) activity.findViewById(R.id.nativeText)).getText().toString().isEmpty());

		answerRight(activity);

		// After the last word, phase 1 with substep 1 marks a right answer, and the answer line
		// shows exactly the verification text.
		assertEquals(1, activity.phase);
		assertEquals(1, activity.currentSubstep);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.okText).getVisibility());
		assertEquals(activity.foreignVerificationText,
				((TextView) activity.findViewById(R.id.foreignText)).getText().toString());
		// Reloading reads the saved record back, so these checks cover what was stored and not
		// only what is in memory.
		Program.loadLessons();
		// Matches RatingTracker's history layout: slot 1 holds 1 for the right answer, and element
		// 0, the next slot to write, has moved from 1 to 2.
		assertEquals(1, Program.getAnswers(1)[1]);
		assertEquals(2, Program.getAnswers(1)[0]);

		// the next sentence follows by itself
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two seconds of main-looper time runs the delayed switch; phase 0 with an empty answer
		// line means a new sentence is waiting.
		assertEquals(0, activity.phase);
		assertEquals("", ((TextView) activity.findViewById(R.id.foreignText)).getText().toString());
	}

	@Test
	public void rightWordTakesRandomPlacesInTheGrid() {
		TestActivity activity = start(Lesson01.class);
		Set<Integer> places = new HashSet<>();
		// Each of the 40 rounds rebuilds the sentence; only rounds whose first right word is "ich"
		// are counted, so places gathers grid positions of one and the same word.
		for (int i = 0; i < 40; i++) {
			// Resetting the state and redrawing gives a new sentence and grid without restarting
			// the activity.
			TestActivity.resetStateOf(activity);
			activity.updateView();
			if (!rightWords(activity).get(0).equalsIgnoreCase("ich"))
				continue;
			GridView grid = activity.findViewById(R.id.wordsGrid1);
			for (int j = 0; j < grid.getAdapter().getCount(); j++)
				if (((String) grid.getAdapter().getItem(j)).equalsIgnoreCase("ich"))
					places.add(j);
		}
		// More than one distinct position shows the grid order is shuffled; the set is printed if
		// it is not.
		assertTrue(places.toString(), places.size() > 1);
	}

	@Test
	public void wrongAnswerShowsTheErrorReport() {
		TestActivity activity = start(Lesson01.class);
		List<String> words = rightWords(activity);
		String wrong = wrongWord(activity, words.get(0));
		// A wrong word at step 0 and right words for the rest leave exactly one wrong word in the
		// answer.
		choose(activity, 0, wrong);
		for (int i = 1; i < words.size(); i++)
			choose(activity, i, words.get(i));

		// Substep 2 marks a wrong answer, against 1 for a right one.
		assertEquals(2, activity.currentSubstep);
		TextView right = activity.findViewById(R.id.rightText);
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals(activity.foreignVerificationText, right.getText().toString());
		Spanned answer = (Spanned) ((TextView) activity.findViewById(R.id.foreignText)).getText();
		// The answer line is styled text, and the single colour span must cover the wrong word;
		// both sides are lowercased, since the grid and the sentence can differ in case.
		ForegroundColorSpan[] marked = answer.getSpans(0, answer.length(), ForegroundColorSpan.class);
		assertEquals(1, marked.length);
		assertEquals(wrong.toLowerCase(), answer.subSequence(answer.getSpanStart(marked[0]),
				answer.getSpanEnd(marked[0])).toString().toLowerCase());
		Program.loadLessons();
		// A wrong answer writes 0 into slot 1 of the saved history.
		assertEquals(0, Program.getAnswers(1)[1]);

		// a tap on the screen goes on to the next sentence
		activity.findViewById(R.id.mainLayout).performClick();
		assertEquals(0, activity.phase);
		assertEquals(View.GONE, right.getVisibility());
	}

	@Test
	public void backUndoesAStepAndAsksBeforeExit() {
		TestActivity activity = start(Lesson01.class);
		List<String> words = rightWords(activity);
		choose(activity, 0, words.get(0));
		// One chosen word moves currentStep from 1 to 2, so steps count from 1 here while choose's
		// step index starts at 0.
		assertEquals(2, activity.currentStep);

		activity.onBackPressed();
		assertEquals(1, activity.currentStep);
		assertEquals("", ((TextView) activity.findViewById(R.id.foreignText)).getText().toString());
		// so does the backspace button
		choose(activity, 0, words.get(0));
		activity.findViewById(R.id.foreignTextImage).performClick();
		assertEquals(1, activity.currentStep);

		// At step 1 with nothing chosen, back no longer undoes anything and asks before leaving
		// instead.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.on_exit_text), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the positive button posted, after which the activity is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void enoughRightAnswersUnlockTheNextLessonAndShare() {
		Program.loadLessons();
		// 89 right answers plus the one given below make 90 of the last hundred, a rating of 4.5
		// by RatingTracker's count, which here unlocks lesson 2.
		for (int i = 0; i < 89; i++)
			Program.recordCorrectAnswer(1);
		TestActivity activity = start(Lesson01.class);
		assertEquals(0, Program.getStatus(2));

		answerRight(activity);

		assertEquals(1, Program.getStatus(2));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.lesson_unlocked_text), shadowOf(dialog).getMessage().toString());
		// The neutral button of the unlock dialog starts a share whose text names lesson 1.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.lesson_01_name)));
	}

	@Test
	public void hintFillsInTheVerbForms() {
		TestActivity activity = start(Lesson01.class);
		// A RoboMenuItem with the hint id reaches the menu handler without building a real menu.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_help_hint));
		Intent hint = shadowOf(activity).getNextStartedActivity();
		assertEquals(HintActivity.class.getName(), hint.getComponent().getClassName());
		String html = hint.getStringExtra("html");
		// The hint is filled in from the verb's forms; no "$" left means every placeholder was
		// replaced.
		assertTrue(html, html.contains("sein") && html.contains("ich bin") && html.contains("gewesen"));
		assertFalse(html, html.contains("$"));

		// Starting HintActivity with the same intent checks that the page actually loads the html
		// into its WebView.
		HintActivity page = Robolectric.buildActivity(HintActivity.class, hint).setup().get();
		assertNotNull(shadowOf((android.webkit.WebView) page.findViewById(R.id.helpWebView)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void lesson12HintFillsInTheAdjectiveForms() {
		TestActivity activity = start(Lesson12.class);
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_help_hint));
		String html = shadowOf(activity).getNextStartedActivity().getStringExtra("html");
		assertTrue(html, html.contains("Adjective endings") && html.contains("(masculine)"));
		assertFalse(html, html.contains("$"));
	}

	private void everyLessonTakesARightAnswer() throws Exception {
		// Lesson classes are found by name, e.g. n = 3 gives Lesson03, so all fourteen lessons get
		// the same checks.
		for (int n = 1; n <= 14; n++) {
			Class<? extends TestActivity> type = Class.forName(String.format("com.talvenix.polyglotgerman.Lesson%02d", n))
					.asSubclass(TestActivity.class);
			TestActivity activity = start(type);
			assertFalse(((TextView) activity.findViewById(R.id.nativeText)).getText().toString().isEmpty());
			activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_help_hint));
			String hint = shadowOf(activity).getNextStartedActivity().getStringExtra("html");
			// (?s) lets . match line breaks, so a "$" followed by a letter anywhere in the page
			// fails, while a "$" without a letter after it passes.
			assertFalse("lesson " + n + ": " + hint, hint.matches("(?s).*\\$[A-Za-z].*"));
			activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_help_full));
			assertEquals(String.format("lesson%02d_help", n), shadowOf(activity).getNextStartedActivity().getStringExtra("fileName"));
			answerRight(activity);
			assertEquals("lesson " + n, 1, activity.currentSubstep);
			// Each lesson is closed before the next one opens; setting controller to null keeps
			// the @After method from destroying it a second time.
			tearDown();
			controller = null;
		}
	}

	@Test
	public void everyLessonTakesARightAnswerInEnglish() throws Exception {
		everyLessonTakesARightAnswer();
	}

	@Test
	@Config(qualifiers = "ru")
	public void everyLessonTakesARightAnswerInRussian() throws Exception {
		everyLessonTakesARightAnswer();
	}

	@Test
	public void fullHelpOpensTheLessonsHelpPage() {
		TestActivity activity = start(Lesson01.class);
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_help_full));
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(HtmlHelp.class.getName(), help.getComponent().getClassName());
		// The help file name follows the lesson number, here lesson01_help.
		assertEquals("lesson01_help", help.getStringExtra("fileName"));
	}
}

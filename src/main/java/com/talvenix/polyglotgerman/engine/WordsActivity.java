/*
 * Runs a multiple-choice vocabulary drill over one chapter of a lesson. It shows a word's
 * translation, or the word itself once its score reaches 2, lists answer choices in a grid, and
 * scores the tap. Words are drawn at random from a working set that fillStudyingWords tops up with
 * unlearned words scoring below 3, avoiding the last three shown. A correct answer raises the
 * score by one and a miss drops it to 0; at 3 the word leaves the working set. Subclasses supply
 * calcRating for the starting scores and onAnswered to record each change, and the drill state is
 * saved and restored by word key.
 */
package com.talvenix.polyglotgerman.engine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvenix.polyglotgerman.R;
import com.talvenix.polyglotgerman.parser.LessonParser;
import com.talvenix.polyglotgerman.speech.SpeechManager;
import com.talvenix.polyglotgerman.tools.RatingView;
import com.talvenix.polyglotgerman.tools.ThemeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public abstract class WordsActivity extends android.support.v7.app.AppCompatActivity implements AdapterView.OnItemClickListener {
	protected int lessonId;
	protected String title;
	protected boolean speakWords;
	protected int subdictionaryId;
	private Chapter chapter;
	private Word currentWord;
	/**
	 * Choices shown for currentWord, as returned by Word.getChoices.
	 */
	private List currentVariants;
	/**
	 * Working set that questions are drawn from; words leave it only when their score reaches 3.
	 */
	private List studyingWords = new ArrayList();
	/**
	 * Up to three most recently shown words, oldest first; used only to avoid immediate repeats.
	 */
	private List oldWords = new ArrayList();

	private RatingView ratingView;
	private WordGridAdapter adapter = new WordGridAdapter();
	private TextView wordView, percentView;
	private GridView variantsGrid;
	private Random random = new Random(System.currentTimeMillis());
	private View learnedLayout, notLearnedLayout;
	/**
	 * Set by onItemClick and cleared by its delayed task 1.5 seconds later.
	 */
	private boolean answered;

	/**
	 * Maps saved word keys back to the chapter's Word objects through findWord; a missing key list
	 * gives an empty list.
	 */
	private List loadWords(Bundle savedInstanceState, String key) {
		List result = new ArrayList();
		ArrayList keys = savedInstanceState.getStringArrayList(key);
		if (keys != null) {
			Iterator iterator = keys.iterator();
			while (iterator.hasNext()) {
				String k = (String) iterator.next();
				result.add(this.chapter.findWord(k));
			}
		}
		return result;
	}

	/**
	 * Saves each word by its word field, the key that loadWords hands to chapter.findWord to get
	 * the same object back.
	 */
	private void saveWords(Bundle outState, String key, List words) {
		ArrayList keys = new ArrayList();
		Iterator iterator = words.iterator();
		while (iterator.hasNext()) {
			keys.add(((Word) iterator.next()).word);
		}
		outState.putStringArrayList(key, keys);
	}

	/**
	 * Does nothing until a chapter is loaded. When nothing is left to study, it shows a dialog
	 * whose Ok button leaves the screen through the superclass back handling.
	 */
	final void nextWord() {
		if (this.chapter == null)
			return;

		fillStudyingWords();

		if (studyingWords.isEmpty()) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.all_words_learned_title).setMessage(R.string.all_words_learned_text).setIcon(android.R.drawable.ic_dialog_alert);
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					WordsActivity.super.onBackPressed();
				}
			});
			builder.show();
			return;
		}
		// The outgoing word joins the recent list, which is trimmed to the newest three.
		if (this.currentWord != null) {
			this.oldWords.add(this.currentWord);
			if (this.oldWords.size() > 3) {
				this.oldWords.remove(0);
			}
		}
		// avoid repeating one of the recently shown words while other words are available
		do {
			// Repeats are rejected only while the working set is larger than the recent list: with
			// 3 recent and 3 studying words any pick is accepted, so the loop cannot spin forever.
			this.currentWord = (Word) this.studyingWords.get(this.random.nextInt(this.studyingWords.size()));
		} while (this.oldWords.size() < this.studyingWords.size() && this.oldWords.contains(this.currentWord));

		this.currentVariants = this.currentWord.getChoices();

		adapter.setWords(this.currentVariants);
		// At score 2 the question reverses: the prompt becomes the word field instead of the
		// translation, and the adapter is told to show native text.
		adapter.setShowNative(this.currentWord.score == 2);
		// Clears the marks left by the previous answer.
		adapter.setAnswers(null, null);

		this.wordView.setText(this.currentWord.score == 2 ? this.currentWord.word : this.currentWord.translation);
		this.ratingView.setRating(this.currentWord.score);
	}

	/**
	 * Walks the lessons in order, adding unlearned words scoring below 3 that are not yet listed,
	 * and returns once an addition brings the list to 8 or more. So a list that already holds 8
	 * still gains one more eligible word per call.
	 */
	private void fillStudyingWords() {
		for (Iterator iterator = this.chapter.lessons.iterator(); iterator.hasNext(); ) {
			Lesson item = (Lesson) iterator.next();
			for (Iterator iterator2 = item.words.iterator(); iterator2.hasNext(); ) {
				Word word = (Word) iterator2.next();
				if (!word.learned && word.score < 3 && !this.studyingWords.contains(word)) {
					this.studyingWords.add(word);
					if (this.studyingWords.size() >= 8)
						return;
				}
			}
		}
	}

	/**
	 * Recomputes the score of every unlearned word with the subclass's calcRating; learned words
	 * keep theirs.
	 */
	private void updateRatings() {
		for (Iterator iterator = this.chapter.lessons.iterator(); iterator.hasNext(); ) {
			Lesson lesson = (Lesson) iterator.next();
			for (Iterator iterator2 = lesson.words.iterator(); iterator2.hasNext(); ) {
				Word word = (Word) iterator2.next();
				if (!word.learned) {
					word.score = calcRating(word);
				}
			}
		}
	}

	protected abstract int calcRating(Word word);

	/**
	 * Sets each unlearned word with a nonzero score back to 0 and passes it to onAnswered; words
	 * already at 0 are not reported. The working set and recent list are left as they are.
	 */
	final void resetStatistics() {
		for (Iterator iterator = this.chapter.lessons.iterator(); iterator.hasNext(); ) {
			Lesson lesson = (Lesson) iterator.next();
			for (Iterator iterator2 = lesson.words.iterator(); iterator2.hasNext(); ) {
				Word word = (Word) iterator2.next();
				if (!word.learned && word.score != 0) {
					word.score = 0;
					onAnswered(word);
				}
			}
		}
		// currentWord is still null when onCreate runs the reset before the first nextWord.
		if (currentWord != null)
			this.ratingView.setRating(this.currentWord.score);
		updatePercent();
	}

	/**
	 * Treats the chapter's progress as a percentage and splits the bar by layout weights p and 100
	 * - p; for example, 37.5 gives weights 37.5 and 62.5 and the text 37.5%.
	 */
	private void updatePercent() {
		float p = this.chapter.getProgress();
		this.percentView.setText(String.format("%.1f%%", p));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = p;
		this.learnedLayout.setLayoutParams(params);
		params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 100f - p;
		this.notLearnedLayout.setLayoutParams(params);
	}

	protected abstract void onAnswered(Word word);

	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so the views created afterwards use it.
		ThemeUtils.applyTheme(this);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.lessonId = getIntent().getIntExtra("lesson_id", 0);
		this.title = getIntent().getStringExtra("title");
		this.subdictionaryId = getIntent().getIntExtra("subdictionary_id", 0);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.words);

		// The rating view is built in code, 48 dp square with 12 dp padding, and is placed as the
		// action view of the statistics menu item.
		this.ratingView = new RatingView(this);
		int size = this.ratingView.dpToPx(48);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
		this.ratingView.setLayoutParams(params);
		int p = this.ratingView.dpToPx(12);
		this.ratingView.setPadding(p, p, p, p);

		wordView = (TextView) findViewById(R.id.word);
		variantsGrid = (GridView) findViewById(R.id.wordsGrid);
		variantsGrid.setAdapter(adapter);
		variantsGrid.setOnItemClickListener(this);
		percentView = (TextView) findViewById(R.id.percent);

		learnedLayout = findViewById(R.id.lernedLayout);
		notLearnedLayout = findViewById(R.id.notLernedLayout);

		// Two choice columns in portrait, three otherwise.
		int columnCount = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 3;

		variantsGrid.setNumColumns(columnCount);
		this.chapter = LessonParser.loadLesson(this, R.xml.words, this.lessonId).findChapter(this.subdictionaryId);

		// Scores come from calcRating before the progress bar and the first question are shown.
		updateRatings();
		updatePercent();
		getSupportActionBar().setTitle(this.title);

		// A fresh start, or a bundle saved without a current word, picks a new question; otherwise
		// the question on screen is rebuilt from the saved keys and the adapter's own saved state.
		if (savedInstanceState == null || !savedInstanceState.containsKey("currentWord")) {
			if (getIntent().getBooleanExtra("reset_statistic", false)) resetStatistics();
			nextWord();
		} else {
			this.currentWord = this.chapter.findWord(savedInstanceState.getString("currentWord"));
			this.currentVariants = loadWords(savedInstanceState, "currentVariants");
			this.studyingWords = loadWords(savedInstanceState, "studyingWords");
			this.oldWords = loadWords(savedInstanceState, "oldWords");

			wordView.setText(this.currentWord.score == 2 ? this.currentWord.word : this.currentWord.translation);
			this.ratingView.setRating(this.currentWord.score);
			adapter.restoreState(savedInstanceState);
			adapter.setWords(this.currentVariants);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.words_menu, menu);

		MenuItem item = menu.findItem(R.id.menu_statistics);
		item.setActionView(this.ratingView);

		return true;
	}

	@Override
	protected void onDestroy() {
		SpeechManager.getInstance().release();

		super.onDestroy();
	}

	/**
	 * Compares the tapped choice with the current word by its word field. When they match, only
	 * the right answer is marked, on the same side as the prompt (the translation at score 2). On
	 * a miss, both the right answer and the tapped one are marked and the score drops to 0.
	 * Example: a correct answer at score 2 gives 3, which removes the word from the working set.
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// one answer a word: taps while the answer is shown are ignored
		if (this.answered)
			return;
		this.answered = true;
		Word word = (Word) adapter.getItem(position);

		if (this.currentWord.word.equals(word.word)) {
			if (this.currentWord.score == 2) {
				adapter.setAnswers(this.currentWord.translation, null);
			} else {
				adapter.setAnswers(this.currentWord.word, null);
			}
			this.currentWord.score++;
			if (this.currentWord.score >= 3) {
				this.studyingWords.remove(this.currentWord);
			}
			// A correct word is spoken only when speakWords is set.
			if (this.speakWords)
				SpeechManager.getInstance().enqueue(this.currentWord.word, null);
		} else {
			if (this.currentWord.score == 2) {
				adapter.setAnswers(this.currentWord.translation, word.translation);
			} else {
				adapter.setAnswers(this.currentWord.word, word.word);
			}
			this.currentWord.score = 0;
		}

		this.ratingView.setRating(this.currentWord.score);
		updatePercent();
		onAnswered(this.currentWord);

		// After 1.5 seconds the tap lock is lifted and the next question appears.
		wordView.postDelayed(new Runnable() {
			public void run() {
				answered = false;
				nextWord();
			}
		}, 1500);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Asks for confirmation before resetting; choosing no does nothing.
		if (item.getItemId() == R.id.reset_statistics) {
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setMessage(R.string.reset_statistics_question).setIcon(android.R.drawable.ic_dialog_alert);
			adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					resetStatistics();
				}
			});
			adb.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			adb.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		// Attaches the same rating view again each time the menu is prepared.
		MenuItem item = menu.findItem(R.id.menu_statistics);
		item.setActionView(this.ratingView);

		return super.onPrepareOptionsMenu(menu);
	}

	protected void onResume() {
		super.onResume();
		// Speech is attached only when speakWords is set, with German as the locale.
		if (this.speakWords) {
			SpeechManager.locale = Locale.GERMAN;
			SpeechManager.getInstance().attachActivity(this);
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is saved before the first question exists; onCreate then finds no currentWord
		// key and starts fresh.
		if (this.currentWord == null)
			return;

		outState.putString("currentWord", this.currentWord.word);
		saveWords(outState, "currentVariants", this.currentVariants);
		saveWords(outState, "studyingWords", this.studyingWords);
		saveWords(outState, "oldWords", this.oldWords);

		adapter.saveState(outState);
	}
}

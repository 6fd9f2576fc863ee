/*
 * Program is the application object and a static store shared by every screen. It holds the
 * current user, the stats database and a cached list of sixteen RatingTrackers, one per lesson id
 * starting at 1. onCreate records the instance so getContext works, then opens the database and
 * restores the saved user index from private preferences. loadLessons rebuilds the cached progress
 * from the database and applies the unlock rules. The accessors call it lazily when progress is
 * null and return a default when the id lies beyond the list. Database errors go to
 * DialogLog.handleException instead of being thrown.
 */
package com.talvenix.polyglotgerman;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.talvenix.polyglotgerman.engine.Choice;
import com.talvenix.polyglotgerman.engine.RatingTracker;
import com.talvenix.polyglotgerman.engine.Word;
import com.talvenix.polyglotgerman.model.Language;
import com.talvenix.polyglotgerman.tools.DialogLog;

import java.util.ArrayList;

public class Program extends Application {
	private static Choice currentUser = new Choice();
	public static StatsDatabase database;

	/**
	 * Entry i belongs to lesson id i + 1. Its status field is the unlock status: 1 means open, 0
	 * means locked.
	 */
	private static ArrayList<RatingTracker> progress;

	private static Application app;

	/**
	 * Returns 0 when the id exceeds the list size. For example, getScore(3) reads the rating of
	 * entry 2.
	 */
	public static float getScore(int lessonId) {
		if (progress == null)
			loadLessons();
		float result = 0;
		if (progress != null && (progress.size() >= lessonId))
			result = progress.get(lessonId - 1).getRating();
		return result;
	}

	static void initialize() {
		database = new StatsDatabase(getContext(), getContext().getString(R.string.db_name));
		SharedPreferences pref = getContext().getSharedPreferences("com.axidep.polyglotfull_preferences",
				Context.MODE_PRIVATE);
		// With no saved value, user index 1 is used.
		int index = pref.getInt("current_user", 1);
		loadUser(index);
	}

	public static void saveResult(int lessonId, int subdictionaryId, Word word) {
		try {
			database.setWordRating(currentUser.index, lessonId, subdictionaryId, word.word,
					word.score);
		} catch (Exception e) {
			DialogLog.handleException(e);
		}
	}

	/**
	 * commit writes the preference synchronously. The cached progress still belongs to the
	 * previous user until loadLessons runs again.
	 */
	static void setCurrentUser(Choice user) {
		currentUser = user;
		SharedPreferences.Editor pref =
				getContext().getSharedPreferences("com.axidep.polyglotfull_preferences", Context.MODE_PRIVATE).edit();
		pref.putInt("current_user", currentUser.index);
		pref.commit();
	}

	public static int getStatus(int lessonId) {
		if (progress == null)
			loadLessons();
		int result = 0;
		if (progress != null && (progress.size() >= lessonId))
			result = progress.get(lessonId - 1).status;
		return result;
	}

	/**
	 * Returns 0 when the database call throws.
	 */
	public static int loadResult(int lessonId, int subdictionaryId, Word word) {
		int result = 0;
		try {
			result = database.getWordRating(currentUser.index, lessonId, subdictionaryId, word.word);
		} catch (Exception e) {
			DialogLog.handleException(e);
		}
		return result;
	}


	static Context getContext() {
		return app.getApplicationContext();
	}

	public static Choice getCurrentUser() {
		return currentUser;
	}

	/**
	 * Returns null when the id exceeds the list size.
	 */
	public static byte[] getAnswers(int lessonId) {
		byte[] result = null;
		if (progress == null)
			loadLessons();
		if (progress != null && (progress.size() >= lessonId))
			result = progress.get(lessonId - 1).getHistory();
		return result;
	}

	public static Language getLocale() {
		// Only "ru" maps to Language.ru; every other locale string falls back to Language.en.
		switch (getContext().getString(R.string.locale)) {
			case "ru":
				return Language.ru;
			default:
				return Language.en;
		}
	}

	/**
	 * n is a 1-based lesson id. The tracker records a correct answer and is saved immediately for
	 * the current user.
	 */
	public static void recordCorrectAnswer(int n) {
		try {
			if (progress == null)
				loadLessons();
			if (progress != null && (n <= progress.size())) {
				RatingTracker state = progress.get(n - 1);
				state.recordCorrect();
				database.saveLessonInfo(getCurrentUser().index, n, state);
			}
		} catch (Exception e) {
			DialogLog.handleException(e);
		}
	}

	/**
	 * The list is created once with sixteen placeholders. Each call then replaces every slot with
	 * a tracker freshly read from the database for the current user.
	 */
	public static void loadLessons() {
		try {
			if (progress == null) {
				progress = new ArrayList<>();
				for (int i = 1; i <= 16; i++)
					progress.add(new RatingTracker());
			}
			RatingTracker previousState = null;
			for (int i = 1; i <= 16; i++) {
				RatingTracker state = database.getLessonInfo(getCurrentUser().index, i);

				// Lesson 1 is always open, but this forced value is not written back to the
				// database.
				if (i == 1)
					state.status = 1;

				// a locked lesson opens once the previous one is scored high enough or it already has progress
				if (previousState != null) {
					if (state.status == 0) {
						// For example, lesson 2 with status 0 opens and is saved if lesson 1
						// rates 4.6. If lesson 1 rates 4.0 and lesson 2's rating is 0, it stays
						// locked.
						if ((previousState.getRating() >= 4.5F)
								|| (state.getRating() > 0)) {
							state.status = 1;
							database.saveLessonInfo(getCurrentUser().index, i, state);
						}
						// A debug-only unlock is held in memory only and never saved.
						if (DebugHelper.enabled) {
							state.status = 1;
						}
					}
				}
				progress.set(i - 1, state);
				previousState = state;
			}
		} catch (Exception e) {
			DialogLog.handleException(e);
		}
	}

	/**
	 * The tracker records a wrong answer and is saved straight away.
	 */
	public static void recordWrongAnswer(int n) {
		try {
			if (progress == null)
				loadLessons();
			if (progress != null && (n <= progress.size())) {
				RatingTracker state = progress.get(n - 1);
				state.recordWrong();
				database.saveLessonInfo(getCurrentUser().index, n, state);
			}
		} catch (Exception e) {
			DialogLog.handleException(e);
		}
	}

	/**
	 * Marks lesson n open and saves it, whatever its rating.
	 */
	public static void unlockLesson(int n) {
		try {
			if (progress == null)
				loadLessons();
			if (progress != null && (n <= progress.size())) {
				RatingTracker state = progress.get(n - 1);
				state.status = 1;
				database.saveLessonInfo(getCurrentUser().index, n, state);
			}
		} catch (Exception e) {
			DialogLog.handleException(e);
		}
	}

	private static void loadUser(int index) {
		// Resets the shared currentUser in place to index 1 with a fixed default name, so a valid
		// user exists even when the database has no row for index. A user that is found replaces
		// it and is persisted.
		currentUser.index = 1;
		currentUser.text = "\u0413\u043e\u0441\u0442\u044c";
		Choice user = database.getUser(index);
		if (user != null)
			setCurrentUser(user);
	}

	@Override
	public void onCreate() {
		// app must be set before initialize, because getContext reads it.
		app = this;
		DebugHelper.disableIfNotDebuggable(this);
		super.onCreate();
		initialize();
	}
}

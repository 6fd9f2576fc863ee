/*
 * Plays text through Android TextToSpeech one item at a time for the attached Activity, and runs
 * each item's callback on the UI thread once its speech completes. attachActivity stores the
 * activity and creates an engine; onInit then checks the locale and either offers a data-install
 * dialog or starts speaking the head of the queue. enqueue speaks at once only when the queue was
 * empty, and onUtteranceCompleted removes the head, runs its callback and speaks the next item.
 * release shuts the engine, flushes pending callbacks and detaches the activity, so enqueue
 * returns false until the next attach.
 */
package com.talvenix.polyglotgerman.speech;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import com.talvenix.polyglotgerman.R;
import com.talvenix.polyglotgerman.tools.DialogLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SpeechManager implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

	public static Locale locale = Locale.GERMANY;

	static SpeechManager instance = null;
	private static Object lock = new Object();
	static boolean installDeclined = false;

	private TextToSpeech tts;

	/**
	 * The head of the queue is the utterance being spoken; it stays there until its completion
	 * removes it.
	 */
	ArrayList queue = new ArrayList();

	Activity activity = null;

	private SpeechManager() {
	}

	public static SpeechManager getInstance() {

		if (instance == null) {
			instance = new SpeechManager();
		}
		return instance;
	}

	private void speak(String text) {
		if (tts != null) {

			HashMap<String, String> params = new HashMap<>();
			// Every utterance shares one ID, and QUEUE_FLUSH replaces whatever the engine is
			// playing; only the head is ever passed to the engine.
			params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "Poliglot");
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
		}
	}

	private void clearQueue() {

		shutdownTts();
		synchronized (lock) {
			// Pending callbacks are posted rather than dropped, so callers waiting on speech still
			// continue after a release, because the activity is cleared only afterwards.
			while (!queue.isEmpty()) {
				runNextCallback();
			}
		}
	}

	private void showInstallDialog() {

		if (!installDeclined) {
			new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.install_tts_data))
				.setTitle(activity.getString(R.string.attention))
				.setPositiveButton(activity.getString(R.string.install), new InstallClickListener(this))
				.setNegativeButton(activity.getString(R.string.cancel), new DeclineClickListener(this)).create()
				.show();
		}
	}

	private void runNextCallback() {

		synchronized (lock) {
			QueuedUtterance u = queue.isEmpty() ? null : (QueuedUtterance) queue.remove(0);
			if (u != null && u.callback != null && activity != null) {
				activity.runOnUiThread(u.callback);
			}
		}
	}

	private void speakHead() {

		QueuedUtterance u = null;
		synchronized (lock) {
			if (queue.size() > 0)
				u = (QueuedUtterance) queue.get(0);
		}
		if (u != null) {
			speak(u.text);
		}
	}

	public void attachActivity(Activity activity) {

		if (!isReady()) {
			synchronized (lock) {
				this.activity = activity;
			}
			initTts();
		}
	}

	public boolean enqueue(String text, Runnable doAfterSpeech) {

		if (!isReady()) {
			return false;
		}

		QueuedUtterance u = new QueuedUtterance(this);
		u.text = text;
		u.callback = doAfterSpeech;

		boolean queueWasEmpty;

		synchronized (lock) {
			queueWasEmpty = queue.isEmpty();
			queue.add(u);
		}
		if (queueWasEmpty) {
			speak(text);
		}
		return true;
	}

	public boolean isReady() {

		boolean hasActivity;

		// After a decline, attachActivity still stores the activity, but initTts sees not ready
		// and creates no engine.
		if (installDeclined) {
			return false;
		}

		synchronized (lock) {
			hasActivity = this.activity != null;
		}
		return hasActivity;
	}

	public void release() {

		clearQueue();

		synchronized (lock) {
			activity = null;
		}
	}

	public void initTts() {

		if (!isReady()) {
			return;
		}

		clearQueue();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		// An engine is created only when the voice engine preference is missing or equals "tts";
		// any other value leaves tts null, so speak stays silent.
		String currentEngine = pref.getString(activity.getString(R.string.voice_settings_engine_key), "tts");
		if (currentEngine.equals("tts")) {
			createTts();
		}
	}

	void createTts() {

		tts = new TextToSpeech(activity, this);
	}

	void shutdownTts() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
			tts = null;
		}
	}

	@Override
	public void onInit(int status) {

		try {
			if (status == TextToSpeech.SUCCESS) {

				if (!isReady()) {
					return;
				}

				switch (tts.isLanguageAvailable(locale)) {

				case TextToSpeech.LANG_MISSING_DATA:
				case TextToSpeech.LANG_NOT_SUPPORTED:
					showInstallDialog();
					break;

				case TextToSpeech.LANG_AVAILABLE:
				case TextToSpeech.LANG_COUNTRY_AVAILABLE:
				case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
					tts.setLanguage(locale);
					tts.setOnUtteranceCompletedListener(this);
					// The head may have been queued before the engine finished starting; speaking
					// it here begins playback.
					speakHead();
					break;
				default:
					release();
					break;
				}
			} else {
				release();
			}
		} catch (Exception exc) {
			DialogLog.handleException(exc);
		}
	}

	@Override
	public void onUtteranceCompleted(String utteranceId) {

		if (!isReady())
			return;

		runNextCallback();
		speakHead();
	}
}

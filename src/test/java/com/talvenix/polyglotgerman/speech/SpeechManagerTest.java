/*
 * Runs Lesson01 with speaking of chosen words switched on and checks SpeechManager around
 * Robolectric's text-to-speech shadow: declining the engine install must still let the engine shut
 * down with the activity, and a completion arriving after the queue was emptied must leave the
 * manager ready. The setting is written before the activity is built, and tearDown clears the
 * process-wide installDeclined flag so one test's choice does not carry into the next.
 */
package com.talvenix.polyglotgerman.speech;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import com.talvenix.polyglotgerman.Lesson01;
import com.talvenix.polyglotgerman.Program;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The speech engine's life with the sentence test that speaks each chosen word. */
@RunWith(RobolectricTestRunner.class)
public class SpeechManagerTest {
	private ActivityController<Lesson01> controller;

	private TextToSpeech startSpeakingLesson() {
		// commit writes the preference at once, so the lesson reads it while being created.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("speak_word", true).commit();
		Program.loadLessons();
		controller = Robolectric.buildActivity(Lesson01.class).setup();
		// The last instance is the engine the lesson created during setup.
		return ShadowTextToSpeech.getLastTextToSpeechInstance();
	}

	@After
	public void tearDown() {
		// a declined install holds for the whole process; each test starts as a new one
		SpeechManager.installDeclined = false;
		if (controller != null)
			controller.pause().stop().destroy();
	}

	@Test
	public void declinedInstallStillShutsTheEngineDownWithTheLesson() {
		TextToSpeech tts = startSpeakingLesson();
		// The init callback is called by hand with SUCCESS; the dialog shown after it is then
		// declined with its negative button.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The lesson is destroyed here rather than in tearDown so the engine's shutdown can be
		// checked; null keeps tearDown from destroying it again.
		controller.pause().stop().destroy();
		controller = null;
		assertTrue(shadowOf(tts).isShutdown());
	}

	@Test
	public void lateCompletionAfterTheQueueWasEmptiedIsIgnored() {
		startSpeakingLesson();
		// A completion for an utterance id that nothing queued must be ignored and leave the
		// manager ready.
		SpeechManager.getInstance().onUtteranceCompleted("Poliglot");
		assertTrue(SpeechManager.getInstance().isReady());
	}
}

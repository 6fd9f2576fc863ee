/*
 * Robolectric tests for the HtmlHelp page and for speech in the Lesson01 sentence test. Help tests
 * build HtmlHelp with fileName lesson01_help and read the HTML passed to loadDataWithBaseURL:
 * English by default and Russian under the ru qualifier. Speech tests set preferences first, start
 * Lesson01 after Program.loadLessons, and complete text-to-speech init by hand through the
 * shadow's listener. tearDown releases the SpeechManager singleton and destroys any started lesson
 * so the next test starts fresh.
 */
package com.talvenix.polyglotgerman.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvenix.polyglotgerman.Lesson01;
import com.talvenix.polyglotgerman.Program;
import com.talvenix.polyglotgerman.R;
import com.talvenix.polyglotgerman.speech.SpeechManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Locale;

/** Help pages (by locale, with audio) and speech in the sentence test. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndSpeechTest {
	/**
	 * Kept for tearDown; null when a test never starts a lesson.
	 */
	private ActivityController<Lesson01> controller;

	/**
	 * Loads lessons so Lesson01 has data, then idles so posted start-up work runs before the test
	 * looks at the screen.
	 */
	private Lesson01 startLesson() {
		Program.loadLessons();
		controller = Robolectric.buildActivity(Lesson01.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	@After
	public void tearDown() {
		// The singleton outlives each test, so it is released even when no lesson was built.
		SpeechManager.getInstance().release();
		if (controller != null)
			controller.pause().stop().destroy();
	}

	/**
	 * Builds HtmlHelp for the lesson 1 help file and returns its WebView.
	 */
	private static WebView openHelp() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlHelp.class).putExtra("fileName", "lesson01_help");
		return Robolectric.buildActivity(HtmlHelp.class, intent).setup().get().findViewById(R.id.helpWebView);
	}

	private static String helpPage() {
		return shadowOf(openHelp()).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void helpPageFollowsTheLocale() {
		assertTrue(helpPage().contains("Lesson 1. To be"));
	}

	@Test
	@Config(qualifiers = "ru")
	public void russianHelpPageHasNoSuffix() {
		assertTrue(helpPage().contains("Урок 1. Быть"));
	}

	@Test
	public void audioLinkPlaysThroughMediaPlayer() {
		// Every media source reports a 1000 ms duration, and the create listener captures the
		// player's shadow so its state can be read later.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		final ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = shadow);
		WebView web = openHelp();
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("href=\"lesson01.mp3\""));

		// The WebViewClient claims the mp3 link by returning true and starts playback instead of
		// loading it as a page.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "lesson01.mp3"));
		assertEquals(ShadowMediaPlayer.State.STARTED, created[0].getState());
	}

	@Test
	public void rightSentenceIsSpokenWhenSpeakingIsOn() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("speak_sentence", true).commit();
		// German is reported available, so speech is set up for the sentence.
		ShadowTextToSpeech.addLanguageAvailability(Locale.GERMAN);
		Lesson01 activity = startLesson();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Delivers init success through the captured listener, since the test needs it before
		// answering.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		LessonTest.answerRight(activity);
		// After a right answer the foreign verification text is the last text spoken.
		assertEquals(activity.foreignVerificationText, shadowOf(tts).getLastSpokenText());
	}

	@Test
	public void missingGermanDataAsksToInstallIt() {
		// speak_word is on but no German availability is added, so init success leads to the
		// install_tts_data dialog.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("speak_word", true).commit();
		Lesson01 activity = startLesson();
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.install_tts_data), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void recognizerResultFillsTheAnswer() {
		// A fake recognizer activity resolves ACTION_RECOGNIZE_SPEECH, so tapping the microphone
		// image starts recognition instead of the install prompt.
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "com.example.recognizer";
		recognizer.activityInfo.name = "Recognizer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		Lesson01 activity = startLesson();
		activity.findViewById(R.id.foreignTextImage).performClick();
		Intent request = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());

		// A wrong candidate comes first and the right sentence in lower case second; the lesson
		// still accepts it.
		ArrayList<String> results = new ArrayList<>();
		results.add("xyz");
		results.add(activity.foreignVerificationText.toLowerCase());
		shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));

		// Phase 1 follows an accepted answer, and the answer field holds the recognized text.
		assertEquals(1, activity.phase);
		assertEquals(activity.foreignVerificationText.toLowerCase(),
				((TextView) activity.findViewById(R.id.foreignText)).getText().toString().toLowerCase());
	}

	@Test
	public void withoutARecognizerTheDialogLeadsToTheStore() {
		// No recognizer is registered here, so the tap shows the voice search install prompt,
		// whose positive button opens a market: URL.
		Lesson01 activity = startLesson();
		activity.findViewById(R.id.foreignTextImage).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.install_google_voice_search), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());

		// without a store app the dialog closes and the lesson goes on
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With checkActivities on, the store intent throws and is caught, so the lesson stays in
		// phase 0.
		activity.findViewById(R.id.foreignTextImage).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, activity.phase);
	}
}

package com.talvenix.polyglotgerman.speech;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;

import com.talvenix.polyglotgerman.R;

import java.util.List;

/**
 * Provides functions to launch voice input.
 * 
 */
public class VoiceInput {

	public static String languageTag = "de-DE";

	/**
	 * Checks if the Voice Recognizer is available and prompts the user to install it if it isn't.
	 * 
	 * @param activity
	 *            Caller <code>Activity</code>.
	 */
	public static void startVoiceInput(final Activity activity, final int maxResults) {

		if (isVoiceRecognizerAvailable(activity)) {
			launchRecognizer(activity, maxResults);
		} else {
			showInstallVoiceSearchDialog(activity);
		}
	}

	/**
	 * Checks if the voice recognizer is available on the device.
	 * 
	 * @param activity
	 *            Called <code>Activity</code>.
	 * @return True if the voice recognizer exists, false otherwise.
	 */
	private static boolean isVoiceRecognizerAvailable(Activity activity) {

		// Check if voice recognition is present
		boolean available = false;
		try {
			PackageManager pm = activity.getPackageManager();
			List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
			if (activities.size() != 0) {
				available = true;
			}
		} catch (Exception e) {
		}
		return available;
	}

	/**
	 * Shows the voice search install dialog prompting the user to install the voice search application.
	 * 
	 * @param activity
	 *            Parent <code>Activity</code>.
	 */
	private static void showInstallVoiceSearchDialog(Activity activity) {

		new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.install_google_voice_search))
				.setTitle(activity.getString(R.string.attention))
				.setPositiveButton(activity.getString(R.string.install), new InstallVoiceSearchListener(activity))
				.setNegativeButton(activity.getString(R.string.cancel), null).create().show();
	}

	/**
	 * Launches an activity to recognize and handle voice input.
	 * 
	 * @param activity
	 *            Caller <code>Activity</code>.
	 */
	private static void launchRecognizer(Activity activity, int maxResults) {

		// Create the intent for voice input.
		Intent voiceInput = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

		voiceInput.putExtra(RecognizerIntent.EXTRA_PROMPT, activity.getString(R.string.voice_input));
		voiceInput.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		voiceInput.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults);

		voiceInput.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageTag);

		activity.startActivityForResult(voiceInput, 30464);
	}
}

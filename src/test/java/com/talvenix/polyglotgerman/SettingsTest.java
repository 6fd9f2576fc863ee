/*
 * Checks that the Settings screen exposes its preference keys, and that storing a new
 * pref_key_theme value restarts Main with FLAG_ACTIVITY_CLEAR_TOP in the Black theme.
 */
package com.talvenix.polyglotgerman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void themeChangeRestartsMainInTheBlackTheme() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		for (String key : new String[] { "pref_key_theme", "autoCheckTestResult", "autoSwitchToNextTest",
				"speak_word", "speak_sentence", "speak_word_in_words", settings.getString(R.string.voice_settings_engine_key) })
			assertNotNull(key, settings.findPreference(key));

		// The value is written straight to the default SharedPreferences with no UI interaction,
		// and Settings reacts by starting Main.
		PreferenceManager.getDefaultSharedPreferences(settings).edit().putString("pref_key_theme", "Black").commit();
		Intent restart = shadowOf(settings).getNextStartedActivity();
		assertEquals(Main.class.getName(), restart.getComponent().getClassName());
		// Masks the flags so any other flags on the restart intent do not affect the check.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Main is built from the restart intent itself, so it picks up the stored theme;
		// 0xFF212121 is the colorPrimary that the Black theme is expected to resolve to.
		Main main = Robolectric.buildActivity(Main.class, restart).setup().get();
		TypedValue primary = new TypedValue();
		main.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
		assertEquals(0xFF212121, primary.data);
	}
}

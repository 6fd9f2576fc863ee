/*
 * Lesson 12 activity: loads adjectives with the app locale instead of verbs, plus test items and
 * the dictionary, from lesson 12's XML into inherited fields, runs the base class's checks, and
 * wires the help menu to lesson 12's help page or the current hint.
 */
package com.talvenix.polyglotgerman;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import com.talvenix.polyglotgerman.parser.AdjectiveParser;
import com.talvenix.polyglotgerman.parser.DictionaryParser;
import com.talvenix.polyglotgerman.parser.TestDataParser;
import com.talvenix.polyglotgerman.tools.DialogLog;

public class Lesson12 extends LessonActivity {

	@Override
	protected void loadData() {
		try {

			Resources res = getResources();

			// Filled only while null; no verb forms are parsed for this lesson.
			if (adjectives == null)
				adjectives = AdjectiveParser.parseAdjectives(res.getXml(R.xml.lesson12_adjectives), Program.getLocale());

			if (topics == null)
				topics = TestDataParser.parseTestData(res.getXml(R.xml.lesson12_test_data));

			if (dictionary == null)
				dictionary = DictionaryParser.parseDictionary(res.getXml(R.xml.lesson12_dictionary));

			checkDictionary();
			checkHints();

		} catch (Exception ex) {
			// An exception from any step stops loading, leaving later fields null and the checks
			// unrun.
			DialogLog.handleException(ex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the number is already in place while the base onCreate
		// runs.
		lessonNumber = 12;
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_help_full:
			openHelp("lesson12_help");
			break;
		case R.id.menu_help_hint:
			openHint(hintFileName);
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Delegates fully; state saving is left to the base class.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}

/*
 * Lesson 13 activity: parses only test items and the dictionary from lesson 13's XML into
 * inherited fields, with no verbs or adjectives, runs the base class's checks, and opens lesson
 * 13's help page or the current hint from the menu.
 */
package com.talvenix.polyglotgerman;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import com.talvenix.polyglotgerman.parser.DictionaryParser;
import com.talvenix.polyglotgerman.parser.TestDataParser;
import com.talvenix.polyglotgerman.tools.DialogLog;

public class Lesson13 extends LessonActivity {

	@Override
	protected void loadData() {
		try {

			Resources res = getResources();

			// Parsed only while null, so data already loaded is kept.
			if (topics == null)
				topics = TestDataParser.parseTestData(res.getXml(R.xml.lesson13_test_data));

			if (dictionary == null)
				dictionary = DictionaryParser.parseDictionary(res.getXml(R.xml.lesson13_dictionary));

			checkDictionary();
			checkHints();

		} catch (Exception ex) {
			// A failure here leaves the later field null and skips both checks.
			DialogLog.handleException(ex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Precedes super.onCreate so the base onCreate runs with this number set.
		lessonNumber = 13;
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_help_full:
			openHelp("lesson13_help");
			break;
		case R.id.menu_help_hint:
			openHint(hintFileName);
			break;
		default:
			break;
		}

		// The base class also handles every item and decides the result.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}

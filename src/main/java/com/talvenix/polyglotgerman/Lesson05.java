/*
 * Lesson 5 screen: parses lesson 5's verbs with the app locale, its test items and its dictionary
 * from XML into inherited fields, then runs the base class's checks; the help menu shows lesson
 * 5's help page or the current hint.
 */
package com.talvenix.polyglotgerman;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import com.talvenix.polyglotgerman.parser.DictionaryParser;
import com.talvenix.polyglotgerman.parser.TestDataParser;
import com.talvenix.polyglotgerman.parser.VerbParser;
import com.talvenix.polyglotgerman.tools.DialogLog;

public class Lesson05 extends LessonActivity {

	@Override
	protected void loadData() {
		try {

			Resources res = getResources();

			// Parsing happens only when the field is still null.
			if (verbForms == null)
				verbForms = VerbParser.parseVerbs(res.getXml(R.xml.lesson05_verbs), Program.getLocale());

			if (topics == null)
				topics = TestDataParser.parseTestData(res.getXml(R.xml.lesson05_test_data));

			if (dictionary == null)
				dictionary = DictionaryParser.parseDictionary(res.getXml(R.xml.lesson05_dictionary));

			checkDictionary();
			checkHints();

		} catch (Exception ex) {
			// The first exception ends loading here; the fields after it stay null and the checks
			// are skipped.
			DialogLog.handleException(ex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Placed before super.onCreate so the base onCreate runs with this number set.
		lessonNumber = 5;
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_help_full:
			openHelp("lesson05_help");
			break;
		case R.id.menu_help_hint:
			openHint(hintFileName);
			break;
		default:
			break;
		}

		// Passed on to the base class for every item, handled or not.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}

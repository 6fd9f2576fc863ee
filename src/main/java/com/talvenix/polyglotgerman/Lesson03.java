/*
 * Lesson 3 activity: parses lesson 3's verbs, test items and dictionary from XML into inherited
 * fields once each, then runs the base class's checks; the help menu opens lesson 3's help page or
 * the current hint file.
 */
package com.talvenix.polyglotgerman;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import com.talvenix.polyglotgerman.parser.DictionaryParser;
import com.talvenix.polyglotgerman.parser.TestDataParser;
import com.talvenix.polyglotgerman.parser.VerbParser;
import com.talvenix.polyglotgerman.tools.DialogLog;

public class Lesson03 extends LessonActivity {

	@Override
	protected void loadData() {
		try {

			Resources res = getResources();

			// Guarded by null so data that is already loaded is not parsed again.
			if (verbForms == null)
				verbForms = VerbParser.parseVerbs(res.getXml(R.xml.lesson03_verbs), Program.getLocale());

			if (topics == null)
				topics = TestDataParser.parseTestData(res.getXml(R.xml.lesson03_test_data));

			if (dictionary == null)
				dictionary = DictionaryParser.parseDictionary(res.getXml(R.xml.lesson03_dictionary));

			checkDictionary();
			checkHints();

		} catch (Exception ex) {
			// Loading stops at the first exception, so a failing verb parse leaves topics and
			// dictionary null.
			DialogLog.handleException(ex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate so the number is set while the base class initialises.
		lessonNumber = 3;
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_help_full:
			openHelp("lesson03_help");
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
	 * Adds nothing; saved state is whatever the base class writes.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}

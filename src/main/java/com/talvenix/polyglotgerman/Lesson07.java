/*
 * Lesson 7 activity: parses lesson 7's verbs, test items and dictionary from XML into inherited
 * fields when they are still null, then runs the base class's checks; the help menu opens lesson
 * 7's help page or the current hint.
 */
package com.talvenix.polyglotgerman;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import com.talvenix.polyglotgerman.parser.DictionaryParser;
import com.talvenix.polyglotgerman.parser.TestDataParser;
import com.talvenix.polyglotgerman.parser.VerbParser;
import com.talvenix.polyglotgerman.tools.DialogLog;

public class Lesson07 extends LessonActivity {

	@Override
	protected void loadData() {
		try {

			Resources res = getResources();

			// The verb parser receives the app locale; the field is filled only while null.
			if (verbForms == null)
				verbForms = VerbParser.parseVerbs(res.getXml(R.xml.lesson07_verbs), Program.getLocale());

			if (topics == null)
				topics = TestDataParser.parseTestData(res.getXml(R.xml.lesson07_test_data));

			if (dictionary == null)
				dictionary = DictionaryParser.parseDictionary(res.getXml(R.xml.lesson07_dictionary));

			checkDictionary();
			checkHints();

		} catch (Exception ex) {
			// One exception ends the whole load, so fields parsed after the failure remain null.
			DialogLog.handleException(ex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Precedes super.onCreate so the number is already set during the base onCreate.
		lessonNumber = 7;
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_help_full:
			openHelp("lesson07_help");
			break;
		case R.id.menu_help_hint:
			openHint(hintFileName);
			break;
		default:
			break;
		}

		// Every menu item also goes to the base class, whose answer is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}

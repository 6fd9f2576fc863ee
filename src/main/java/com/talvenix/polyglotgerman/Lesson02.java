/*
 * Lesson 2 screen: fills the inherited verb, test and dictionary fields from lesson 2's XML
 * resources, runs the base class's checks, and sends the help menu items to lesson 2's help page
 * or the current hint.
 */
package com.talvenix.polyglotgerman;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import com.talvenix.polyglotgerman.parser.DictionaryParser;
import com.talvenix.polyglotgerman.parser.TestDataParser;
import com.talvenix.polyglotgerman.parser.VerbParser;
import com.talvenix.polyglotgerman.tools.DialogLog;

public class Lesson02 extends LessonActivity {

	@Override
	protected void loadData() {
		try {

			Resources res = getResources();

			// Parsed only while null; the verb parser also receives the app locale.
			if (verbForms == null)
				verbForms = VerbParser.parseVerbs(res.getXml(R.xml.lesson02_verbs), Program.getLocale());

			if (topics == null)
				topics = TestDataParser.parseTestData(res.getXml(R.xml.lesson02_test_data));

			if (dictionary == null)
				dictionary = DictionaryParser.parseDictionary(res.getXml(R.xml.lesson02_dictionary));

			checkDictionary();
			checkHints();

		} catch (Exception ex) {
			// Any exception from a parser or check ends loading here and leaves later fields null.
			DialogLog.handleException(ex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so it is already set during the base onCreate.
		lessonNumber = 2;
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_help_full:
			openHelp("lesson02_help");
			break;
		case R.id.menu_help_hint:
			openHint(hintFileName);
			break;
		default:
			break;
		}

		// Every item, handled above or not, also reaches the base class, whose result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}

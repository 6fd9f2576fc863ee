/*
 * Loads lesson 1's verb, test and dictionary XML into inherited fields, runs the base class's
 * checks, and maps the help menu items to this lesson's help page and the current hint file.
 */
package com.talvenix.polyglotgerman;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import com.talvenix.polyglotgerman.parser.DictionaryParser;
import com.talvenix.polyglotgerman.parser.TestDataParser;
import com.talvenix.polyglotgerman.parser.VerbParser;
import com.talvenix.polyglotgerman.tools.DialogLog;

public class Lesson01 extends LessonActivity {

	@Override
	protected void loadData() {
		try {

			Resources res = getResources();

			// Each set is parsed only while its field is still null, so data already loaded is
			// kept on a repeated call.
			if (verbForms == null)
				verbForms = VerbParser.parseVerbs(res.getXml(R.xml.lesson01_verbs), Program.getLocale());

			if (topics == null)
				topics = TestDataParser.parseTestData(res.getXml(R.xml.lesson01_test_data));

			if (dictionary == null)
				dictionary = DictionaryParser.parseDictionary(res.getXml(R.xml.lesson01_dictionary));

			checkDictionary();
			checkHints();

		} catch (Exception ex) {
			// A failure skips every later step: the remaining fields stay null and neither check
			// runs.
			DialogLog.handleException(ex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while the base onCreate runs.
		lessonNumber = 1;
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_help_full:
			openHelp("lesson01_help");
			break;
		case R.id.menu_help_hint:
			openHint(hintFileName);
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

}

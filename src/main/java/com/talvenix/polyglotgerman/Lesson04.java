/*
 * Lesson 4 activity: reads lesson 4's verb, test and dictionary XML into inherited fields, runs
 * the base class's checks once all three are loaded, and routes the help menu items to lesson 4's
 * help page or the current hint.
 */
package com.talvenix.polyglotgerman;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import com.talvenix.polyglotgerman.parser.DictionaryParser;
import com.talvenix.polyglotgerman.parser.TestDataParser;
import com.talvenix.polyglotgerman.parser.VerbParser;
import com.talvenix.polyglotgerman.tools.DialogLog;

public class Lesson04 extends LessonActivity {

	@Override
	protected void loadData() {
		try {

			Resources res = getResources();

			// Only a null field is parsed, so repeated calls keep existing data.
			if (verbForms == null)
				verbForms = VerbParser.parseVerbs(res.getXml(R.xml.lesson04_verbs), Program.getLocale());

			if (topics == null)
				topics = TestDataParser.parseTestData(res.getXml(R.xml.lesson04_test_data));

			if (dictionary == null)
				dictionary = DictionaryParser.parseDictionary(res.getXml(R.xml.lesson04_dictionary));

			// Both checks run only after all three loads have succeeded, since any exception jumps
			// past them.
			checkDictionary();
			checkHints();

		} catch (Exception ex) {
			DialogLog.handleException(ex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set ahead of super.onCreate so the value exists during the base onCreate.
		lessonNumber = 4;
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_help_full:
			openHelp("lesson04_help");
			break;
		case R.id.menu_help_hint:
			openHint(hintFileName);
			break;
		default:
			break;
		}

		// The base handler runs for every item and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}

/*
 * Lesson 9 activity: loads lesson 9's verbs (using the app locale), test items and dictionary from
 * XML into inherited fields, then runs the base class's checks; help menu items open lesson 9's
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

public class Lesson09 extends LessonActivity {

	@Override
	protected void loadData() {
		try {

			Resources res = getResources();

			// Only a null field is parsed, so existing data is never replaced here.
			if (verbForms == null)
				verbForms = VerbParser.parseVerbs(res.getXml(R.xml.lesson09_verbs), Program.getLocale());

			if (topics == null)
				topics = TestDataParser.parseTestData(res.getXml(R.xml.lesson09_test_data));

			if (dictionary == null)
				dictionary = DictionaryParser.parseDictionary(res.getXml(R.xml.lesson09_dictionary));

			checkDictionary();
			checkHints();

		} catch (Exception ex) {
			// A failure stops loading at that step; later fields stay null and the checks do not
			// run.
			DialogLog.handleException(ex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must be assigned before super.onCreate so the base onCreate sees it set.
		lessonNumber = 9;
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_help_full:
			openHelp("lesson09_help");
			break;
		case R.id.menu_help_hint:
			openHint(hintFileName);
			break;
		default:
			break;
		}

		// The base handler also receives every item, and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}

/*
 * Lesson 14 activity: loads only test items and the dictionary from lesson 14's XML into inherited
 * fields, then runs the base class's checks; its menu items open a help page or the current hint
 * file.
 */
package com.talvenix.polyglotgerman;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import com.talvenix.polyglotgerman.parser.DictionaryParser;
import com.talvenix.polyglotgerman.parser.TestDataParser;
import com.talvenix.polyglotgerman.tools.DialogLog;

public class Lesson14 extends LessonActivity {

	@Override
	protected void loadData() {
		try {

			Resources res = getResources();

			// Each field is parsed only while null; no verbs or adjectives are loaded for this
			// lesson.
			if (topics == null)
				topics = TestDataParser.parseTestData(res.getXml(R.xml.lesson14_test_data));

			if (dictionary == null)
				dictionary = DictionaryParser.parseDictionary(res.getXml(R.xml.lesson14_dictionary));

			checkDictionary();
			checkHints();

		} catch (Exception ex) {
			// Any exception ends loading early, so the dictionary may stay null and the checks are
			// skipped.
			DialogLog.handleException(ex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so it is set while the base class initialises.
		lessonNumber = 14;
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_help_full:
			openHelp("lesson14_help");
			break;
		case R.id.menu_help_hint:
			openHint(hintFileName);
			break;
		default:
			break;
		}

		// Every item is also passed to the base class, whose result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}

/*
 * Holds an untyped list of WordDictionary entries and checks whether every one of them has a
 * translation stored under a given language.
 */
package com.talvenix.polyglotgerman.engine;

import com.talvenix.polyglotgerman.model.Language;

import java.util.ArrayList;
import java.util.Iterator;

public class DictionaryList {
	public ArrayList dictionaries = new ArrayList();

	public boolean hasInEvery(Language native_) {
		boolean result = true;
		Iterator dictsIterator = this.dictionaries.iterator();
		while (dictsIterator.hasNext()) {
			// Stops at the first dictionary without that language's entry; an empty list yields
			// true.
			if (((WordDictionary) dictsIterator.next()).getByKey(native_) == null) {
				result = false;
				break;
			}
		}
		return result;
	}

}

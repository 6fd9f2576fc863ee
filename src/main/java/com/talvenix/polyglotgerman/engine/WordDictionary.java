/*
 * Stores a word's translations in a table keyed by string, plus a list of separate per-level
 * tables. getByKey and get read only the flat translations table, which put and putAll fill.
 */
package com.talvenix.polyglotgerman.engine;

import com.talvenix.polyglotgerman.model.Language;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

public class WordDictionary implements TextSource {
	private static Random random = new Random();
	private Hashtable translations = new Hashtable();
	private ArrayList levels = new ArrayList();

	/**
	 * Looks up by the enum constant's name, so entries must be stored under Language names; a
	 * missing entry gives null.
	 */
	public String getByKey(Language lang) {
		return get(lang.name());
	}

	public String get(String key) {
		return (String) translations.get(key);
	}

	public void putAtLevel(int level, String key, String value) {
		// A level past the end of the list, or a null slot, gets a fresh table. The list is padded
		// with nulls up to that index so set does not go out of range: level 2 on an empty list
		// adds three nulls, then fills slot 2.
		Hashtable levelDict = (level >= levels.size()) ? null : (Hashtable) levels.get(level);
		if (levelDict == null) {
			levelDict = new Hashtable();
			while (levels.size() <= level)
				levels.add(null);
			this.levels.set(level, levelDict);
		}
		levelDict.put(key, value);
	}

	public void put(String key, String value) {
		translations.put(key, value);
	}

	public void putAll(Hashtable translations) {
		this.translations.putAll(translations);
	}
}

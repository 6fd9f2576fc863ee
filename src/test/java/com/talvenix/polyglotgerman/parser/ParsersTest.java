/*
 * Feeds small XML strings through the app's pull parsers and checks what they build. Test data
 * becomes a list of DictionaryList groups whose sentences inherit the attributes of their common
 * element; the dictionary parser maps words to arrays of forms; the verb and adjective parsers
 * pick the translation for the native language passed in. The last test reads lesson chapters from
 * the app's bundled words resource instead of a string.
 */
package com.talvenix.polyglotgerman.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Xml;

import com.talvenix.polyglotgerman.R;
import com.talvenix.polyglotgerman.engine.Chapter;
import com.talvenix.polyglotgerman.engine.Course;
import com.talvenix.polyglotgerman.engine.DictionaryList;
import com.talvenix.polyglotgerman.engine.WordDictionary;
import com.talvenix.polyglotgerman.model.Exercise;
import com.talvenix.polyglotgerman.model.Language;
import com.talvenix.polyglotgerman.model.Phrase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
	/**
	 * Wraps a string in Android's pull parser at document start, where each parser begins reading.
	 */
	private static XmlPullParser xml(String text) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(text));
		return parser;
	}

	@Test
	public void testDataGroupsAndCommonData() throws Exception {
		// The verb attribute of common reaches every TestData in its group unless the sentence
		// sets its own, and a TestData outside any group forms a list of its own, giving two
		// groups here.
		ArrayList groups = TestDataParser.parseTestData(xml("<tests>"
				+ "<common verb='sein'><group><TestData de='ich bin' en='I am.'/><TestData de='du bist' verb='x'/></group></common>"
				+ "<TestData de='wir sind' en='We are.'/>"
				+ "</tests>"));
		assertEquals(2, groups.size());
		DictionaryList first = (DictionaryList) groups.get(0);
		assertEquals(2, first.dictionaries.size());
		WordDictionary sentence = (WordDictionary) first.dictionaries.get(0);
		assertEquals("ich bin", sentence.getByKey(Language.de));
		assertEquals("sein", sentence.get("verb"));
		assertEquals("x", ((WordDictionary) first.dictionaries.get(1)).get("verb"));
		// The second sentence in the group has no English text, so English is not in every one.
		assertEquals(false, first.hasInEvery(Language.en));
		DictionaryList own = (DictionaryList) groups.get(1);
		// The lone sentence sits outside common, so it gets no verb.
		assertNull(((WordDictionary) own.dictionaries.get(0)).get("verb"));
		assertEquals(true, own.hasInEvery(Language.en));
	}

	@Test(expected = Exception.class)
	public void nestedGroupsAreRefused() throws Exception {
		TestDataParser.parseTestData(xml("<tests><group><group/></group></tests>"));
	}

	@Test
	public void dictionaryItemsAndGroups() throws Exception {
		// Values are split at ";" and trimmed, so "bin ; bist;ist" gives bin, bist and ist; a
		// group is stored under each of its words.
		Hashtable dict = DictionaryParser.parseDictionary(xml("<d><item key='bin' value='bin ; bist;ist'/>"
				+ "<group value='ich;du'/></d>"));
		assertArrayEquals(new String[] { "bin", "bist", "ist" }, (String[]) dict.get("bin"));
		assertArrayEquals(new String[] { "ich", "du" }, (String[]) dict.get("du"));
		// Arrays compare by identity here, so ich and du point to the same array object.
		assertEquals(dict.get("ich"), dict.get("du"));
	}

	@Test
	public void verbFormsAndAdjectivesByNativeLanguage() throws Exception {
		// The trailing space in "sein " is trimmed from the key, and the translation is taken from
		// the attribute of the native language passed in, here English.
		Hashtable verbs = VerbParser.parseVerbs(xml("<v><Verb de='sein ' ru='быть' en='to be' Imperativ='sei!' Past='gewesen'>"
				+ "<Value de='ich bin' ru='я есть' en='I am'/><Value de='du bist' en='you are'/></Verb></v>"), Language.en);
		Exercise sein = (Exercise) verbs.get("sein");
		assertEquals("to be", sein.word.target);
		assertEquals("sei!", sein.imperative);
		assertEquals("gewesen", sein.pastParticiple);
		// Variants count from 0, so the second Value is variant 1 and there is no variant 2.
		assertEquals("you are", sein.getVariant(1).target);
		assertNull(sein.getVariant(2));

		Hashtable adjectives = AdjectiveParser.parseAdjectives(xml("<a><Adjective><value de='gut' ru='хороший'/>"
				+ "<value de='guter' ru='хороший'/></Adjective></a>"), Language.ru);
		Phrase gut = (Phrase) adjectives.get("gut");
		assertEquals("guter", gut.getItem(1).source);
		assertEquals("хороший", gut.getItem(0).target);
	}

	@Test
	public void lessonChaptersFromTheWordsFile() {
		// Loads lesson 3 from the words resource; the counts and translations below hold for that
		// resource's content, and a lesson number it lacks, such as 99, gives null.
		Course course = LessonParser.loadLesson(RuntimeEnvironment.getApplication(), R.xml.words, 3);
		assertEquals(3, course.number);
		Chapter chapter = course.findChapter(1);
		assertEquals(6, chapter.lessons.get(0).words.size());
		assertEquals("to live", chapter.findWord("wohnen").translation);
		// With no learning yet recorded, progress is 0 and words remain to learn.
		assertEquals(0f, chapter.getProgress(), 0.001f);
		assertEquals(true, chapter.hasWordsToLearn());
		assertNull(LessonParser.loadLesson(RuntimeEnvironment.getApplication(), R.xml.words, 99));
	}
}

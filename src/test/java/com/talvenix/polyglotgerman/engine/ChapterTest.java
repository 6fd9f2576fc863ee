package com.talvenix.polyglotgerman.engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.ref.WeakReference;

/** A word trainer chapter whose group is small or already known (plain JUnit: a hang fails by timeout). */
public class ChapterTest {
	@Test(timeout = 10000)
	public void groupOfFewWordsGivesEachAsAChoiceAndKnownWordsCountAsDone() {
		Lesson group = new Lesson();
		for (String text : new String[] { "eins", "zwei", "drei" }) {
			Word word = new Word();
			word.word = text;
			word.translation = text;
			word.lesson = new WeakReference<>(group);
			group.words.add(word);
		}
		assertEquals(3, group.words.get(0).getChoices().size());

		Chapter chapter = new Chapter();
		chapter.lessons.add(group);
		for (Word word : group.words)
			word.learned = true;
		assertEquals(100f, chapter.getProgress(), 0f);
	}
}

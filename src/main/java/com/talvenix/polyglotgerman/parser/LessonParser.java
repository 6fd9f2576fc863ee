/*
 * Loads one numbered lesson from an XML resource into a Course, taking each word from the German
 * attribute and its translation from the attribute named by the app locale. Elements are skipped
 * until a lesson element whose number matches; from then on, course being non-null marks that
 * parsing is inside the target. Subdictionary elements become chapters, group elements become
 * lessons, and each word keeps a weak link back to its lesson. Any exception is printed and yields
 * null, as does a resource with no matching lesson.
 */
package com.talvenix.polyglotgerman.parser;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.talvenix.polyglotgerman.DebugHelper;
import com.talvenix.polyglotgerman.Program;
import com.talvenix.polyglotgerman.engine.Chapter;
import com.talvenix.polyglotgerman.engine.Course;
import com.talvenix.polyglotgerman.engine.Lesson;
import com.talvenix.polyglotgerman.engine.Word;
import com.talvenix.polyglotgerman.model.Language;

import java.lang.ref.WeakReference;

import org.xmlpull.v1.XmlPullParser;

public class LessonParser {

	public static Course loadLesson(Context context, int resID, int lessonNum) {
		try (XmlResourceParser parser = context.getResources().getXml(resID)) {

			Course course = null;
			Chapter chapter = null;
			Lesson lesson = null;

			String dirKey = Program.getLocale().name();
			String orgKey = Language.de.name();
			boolean doNotStudy = false;

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					String tag = parser.getName();

					if ("lesson".equals(tag)) {
						// A missing or non-numeric number attribute makes parseInt throw, so the
						// whole load returns null.
						int currentNum = Integer.parseInt(parser.getAttributeValue(null, "number"));
						if (currentNum == lessonNum) {
							course = new Course();
							course.number = lessonNum;
						}
					} else if (course != null && "subdictionary".equals(tag)) {
						chapter = new Chapter();
						chapter.number = Integer.parseInt(parser.getAttributeValue(null, "id"));
						chapter.subtitle = parser.getAttributeValue(null, "itemTitle");
						chapter.title = parser.getAttributeValue(null, "title");
					} else if (course != null && "group".equals(tag)) {
						lesson = new Lesson();
						lesson.title = parser.getAttributeValue(null, "name");
						lesson.complete = readBooleanAttribute(parser, "sorted");
					} else if (course != null && "word".equals(tag)) {
						Word word = new Word();
						word.word = parser.getAttributeValue(null, orgKey);
						word.translation = parser.getAttributeValue(null, dirKey);
						// The doNotStudy attribute, read as a nonzero integer, marks the word as
						// already learned.
						word.learned = readBooleanAttribute(parser, "doNotStudy");
						word.lesson = new WeakReference<Lesson>(lesson);
						// Words with no translation for the current locale are dropped; a word tag
						// needs an enclosing group so that lesson is set.
						if (!TextUtils.isEmpty(word.translation)) {
							lesson.words.add(word);
						}
					} else if (course != null) {
						if (DebugHelper.enabled) {
							// Debug builds only: list elements inside a do_not_study block add
							// their semicolon-separated words to the course's learned collection.
							if ("do_not_study".equals(tag)) {
								doNotStudy = true;
							} else if (doNotStudy && "list".equals(tag)) {
								String value = parser.getAttributeValue(null, "value");
								String[] words = value.split(" *\\; *");
								for (int i = 0; i < words.length; i++)
									course.learned.add(words[i]);
							}
						}
					}

				} else if (eventType == XmlPullParser.END_TAG) {

					String tag = parser.getName();

					if ("lesson".equals(tag)) {
						if (course != null) {
							// In debug builds the previous lesson is loaded recursively as parent,
							// so lesson 3 reparses the resource for lessons 2 and 1 as well.
							if (DebugHelper.enabled && lessonNum > 1) {
								course.parent = loadLesson(context, resID, lessonNum - 1);
							}
							return course;
						}
					} else if (course != null && "subdictionary".equals(tag)) {
						course.chapters.add(chapter);
						chapter = null;
					} else if (course != null && "group".equals(tag)) {
						// Groups left with no words after filtering are not added to the chapter.
						if (lesson.words.size() > 0) {
							chapter.lessons.add(lesson);
						}
						lesson = null;
					} else if (course != null) {
						if (DebugHelper.enabled) {
							if ("do_not_study".equals(tag)) {
								doNotStudy = false;
							}
						}
					}
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static boolean readBooleanAttribute(XmlPullParser parser, String name) {
		String value = parser.getAttributeValue(null, name);
		// "1" or "2" gives true, "0" gives false, and a missing or empty attribute gives false; a
		// non-numeric value throws.
		return !TextUtils.isEmpty(value) && Integer.parseInt(value) != 0;
	}
}

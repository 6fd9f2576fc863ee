/*
 * Builds a Hashtable of Exercise objects from Verb elements in an XML pull stream, keyed by the
 * trimmed German text of the verb. Each Verb supplies a German/target word pair plus its Imperativ
 * and Past attributes. Each nested Value fills the next variant slot from the same two language
 * attributes. Verbs with no German attribute are dropped, nested or unmatched Verb tags throw, and
 * checked exceptions leave through rethrow unwrapped.
 */
package com.talvenix.polyglotgerman.parser;

import com.talvenix.polyglotgerman.model.Exercise;
import com.talvenix.polyglotgerman.model.Language;
import com.talvenix.polyglotgerman.model.WordPair;

import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

public class VerbParser {

    /**
     * Attribute name for the German side, from the de constant.
     */
    private static final String germanKey = Language.de.name();

    public static Hashtable parseVerbs(XmlPullParser parser, Language mode) {
        try {

            Hashtable dict = new Hashtable();

            Exercise exercise = null;
            int variantIndex = 0;

            String dirKey = mode.name();

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("Verb".equals(tag)) {
                        if (exercise != null) {
                            throw new Exception();
                        }
                        exercise = new Exercise();
                        exercise.word = new WordPair(parser.getAttributeValue(null, germanKey), parser.getAttributeValue(null, dirKey));
                        exercise.imperative = parser.getAttributeValue(null, "Imperativ");
                        exercise.pastParticiple = parser.getAttributeValue(null, "Past");
                    } else if ("Value".equals(tag)) {
                        // Variant slots are numbered 0, 1, 2 in document order within one Verb,
                        // and numbering restarts when it closes.
                        exercise.setVariant(variantIndex++, parser.getAttributeValue(null, germanKey), parser.getAttributeValue(null, dirKey));
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if ("Verb".equals(parser.getName())) {
                        if (exercise == null) {
                            throw new Exception();
                        }
                        if (exercise.word.source != null) {
                            // A later Verb with the same trimmed German text replaces the earlier
                            // entry.
                            dict.put(exercise.word.source.trim(), exercise);
                        }
                        variantIndex = 0;
                        exercise = null;
                    }
                }

                eventType = parser.next();
            }

            return dict;

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows the original throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the throwable leaves with its own type; the
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}

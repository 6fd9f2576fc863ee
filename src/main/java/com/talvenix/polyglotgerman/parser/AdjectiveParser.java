/*
 * Walks an XML pull stream and builds a Hashtable of Phrase objects, one per Adjective element,
 * keyed by the trimmed German text of its first value. Each nested value tag, matched in any
 * letter case, fills the next item slot with its German attribute and with the attribute named by
 * the requested Language. Nested or unmatched Adjective tags stop parsing with an exception, and
 * any throwable, checked or not, leaves through rethrow unwrapped.
 */
package com.talvenix.polyglotgerman.parser;

import com.talvenix.polyglotgerman.model.Language;
import com.talvenix.polyglotgerman.model.Phrase;

import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

public class AdjectiveParser {

    /**
     * Attribute name for the German side of every pair, taken from the name of the de enum
     * constant.
     */
    private static final String germanKey = Language.de.name();

    public static Hashtable parseAdjectives(XmlPullParser parser, Language direction) {
        try {

            Hashtable dict = new Hashtable();

            Phrase phrase = null;
            int itemIndex = 0;

            String dirKey = direction.name();

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("Adjective".equals(tag)) {
                        if (phrase != null) {
                            // An Adjective that opens while another is still open ends the parse
                            // with an exception.
                            throw new Exception();
                        }
                        phrase = new Phrase();
                    } else if ("value".equalsIgnoreCase(tag)) {
                        phrase.setItem(itemIndex++, parser.getAttributeValue(null, germanKey), parser.getAttributeValue(null, dirKey));
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String tag = parser.getName();
                    if ("Adjective".equals(tag)) {
                        if (phrase == null) {
                            throw new Exception();
                        }
                        // A later Adjective whose first German value trims to the same text
                        // replaces the earlier entry, and item numbering restarts at 0 for the
                        // next one.
                        dict.put(phrase.getItem(0).source.trim(), phrase);
                        itemIndex = 0;
                        phrase = null;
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
        throw (T) thrown;
    }
}

/*
 * Reads item and group elements from an XML pull stream into a Hashtable that maps a key to a
 * String array. An item maps its key attribute to its value split on semicolons. A group maps each
 * of its semicolon-separated words to the whole word array, so any member can look up its fellow
 * members. Checked exceptions leave through rethrow unwrapped.
 */
package com.talvenix.polyglotgerman.parser;

import android.text.TextUtils;

import com.talvenix.polyglotgerman.DebugHelper;

import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

public class DictionaryParser {

    public static Hashtable parseDictionary(XmlPullParser parser) {
        try {
            Hashtable dict = new Hashtable();

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("item".equals(tag)) {
                        String key = parser.getAttributeValue(null, "key");
                        String value = parser.getAttributeValue(null, "value");
                        // Duplicate keys fail only while DebugHelper.enabled is set; otherwise the
                        // later element overwrites the earlier one.
                        if (DebugHelper.enabled && dict.containsKey(key)) {
                            throw new Exception("Dictionary already contains key = " + key);
                        }
                        if (!TextUtils.isEmpty(key)) {
                            // The pattern absorbs spaces around each semicolon, so "a ; b;c"
                            // yields the three strings a, b and c.
                            dict.put(key, value.split(" *\\; *"));
                        }
                    }

                    if ("group".equals(tag)) {
                        String value = parser.getAttributeValue(null, "value");
                        String[] keys = value.split(" *\\; *");
                        for (int i = 0; i < keys.length; i++) {
                            String key = keys[i];
                            if (DebugHelper.enabled && dict.containsKey(key)) {
                                throw new Exception("Dictionary already contains key = " + key);
                            }
                            // All members of a group share one array instance, and each member's
                            // own word is in it.
                            dict.put(key, keys);
                        }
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

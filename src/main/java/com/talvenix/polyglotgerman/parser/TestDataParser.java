/*
 * Turns an XML pull stream into a list of DictionaryList groups, each holding WordDictionary
 * records built from TestData elements. A record starts with the attributes of every currently
 * open common element, then takes its own attributes, which override them. Each other element
 * nested inside it is stored as a numbered level holding its tag under "Name" plus its attributes.
 * A TestData outside any group gets a group of its own, which closes with it. Nesting errors
 * throw, and checked exceptions leave through rethrow unwrapped.
 */
package com.talvenix.polyglotgerman.parser;

import com.talvenix.polyglotgerman.engine.DictionaryList;
import com.talvenix.polyglotgerman.engine.WordDictionary;

import java.util.ArrayList;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

public class TestDataParser {

    public static ArrayList parseTestData(XmlPullParser parser) {
        try {
            ArrayList groupList = new ArrayList();

            ArrayList commonDataList = new ArrayList();
            WordDictionary dict = null;
            DictionaryList group = null;
            // Set when the current group was opened by a bare TestData, so that the TestData end
            // tag knows it must close the group.
            boolean groupFromTestData = false;

            // Level number for the next element inside the current TestData; reset to 0 at the
            // TestData end tag.
            int indexer = 0;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("group".equals(tag)) {
                        if (group != null) {
                            throw new Exception();
                        }
                        groupFromTestData = false;
                        group = new DictionaryList();
                    } else if ("TestData".equals(tag)) {
                        if (dict != null) {
                            throw new Exception();
                        }

                        if (group == null) {
                            groupFromTestData = true;
                            group = new DictionaryList();
                        }
                        dict = new WordDictionary();
                        // Common maps are applied oldest first, so an inner common overrides an
                        // outer one for the same name, and the TestData's own attributes then
                        // override both.
                        for (int i = 0; i < commonDataList.size(); i++) {
                            Hashtable commonDict = (Hashtable) commonDataList.get(i);
                            dict.putAll(commonDict);
                        }

                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            String name = parser.getAttributeName(i);
                            String value = parser.getAttributeValue(i);
                            dict.put(name, value);
                        }

                        group.dictionaries.add(dict);
                    } else if ("common".equals(tag)) {
                        Hashtable commonDict = new Hashtable();
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            String name = parser.getAttributeName(i);
                            String value = parser.getAttributeValue(i);
                            commonDict.put(name, value);
                        }
                        commonDataList.add(commonDict);
                    } else {
                        // Tags outside any TestData, including the root, are ignored. Example:
                        // children a then b give level 0 with Name "a" and level 1 with Name "b";
                        // deeper descendants also take the next number in document order, so depth
                        // is flattened.
                        if (dict != null) {
                            dict.putAtLevel(indexer, "Name", tag);

                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                String name = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);
                                dict.putAtLevel(indexer, name, value);
                            }

                            ++indexer;
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String tag = parser.getName();
                    if ("group".equals(tag)) {
                        if (group == null) {
                            throw new Exception();
                        }
                        groupList.add(group);
                        group = null;
                    } else if ("TestData".equals(tag)) {
                        if (dict == null) {
                            throw new Exception();
                        }
                        // An explicit group stays open for further TestData records until its own
                        // end tag.
                        if (group != null && groupFromTestData) {
                            groupList.add(group);
                            group = null;
                        }
                        dict = null;
                        indexer = 0;
                    } else if ("common".equals(tag)) {
                        // Common elements act as a stack: each end tag drops the most recently
                        // opened common, so its values stop applying to later TestData.
                        commonDataList.remove(commonDataList.size() - 1);
                    }
                }

                eventType = parser.next();
            }

            return groupList;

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

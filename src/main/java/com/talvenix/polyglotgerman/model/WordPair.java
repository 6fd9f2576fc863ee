/*
 * Mutable pair of a source string and a target string.
 */
package com.talvenix.polyglotgerman.model;

public class WordPair {
    public String source;
    public String target;

    public WordPair(String source,String target) {
        this.source=source;
        this.target=target;
    }
}

/*
 * Compares words ignoring case, either singly or as whole tokenized strings.
 */
package com.talvenix.polyglotgerman.diff;

import com.talvenix.polyglotgerman.engine.Token;
import com.talvenix.polyglotgerman.engine.WordParser;

import java.util.ArrayList;

public class WordComparator {
    /**
     * The comparison uses equalsIgnoreCase, so a null first argument throws NullPointerException.
     */
    public static boolean isSameWord(String a,String b) {
        return a.equalsIgnoreCase(b);
    }

    /**
     * True only when both strings yield the same number of tokens and the tokens at each index
     * match ignoring case. Two tokens against three fails at once.
     */
    public static boolean sameWords(String word1, String word2) {
        ArrayList words1=new WordParser().tokenize(word1);
        ArrayList words2=new WordParser().tokenize(word2);
        if(words2.size()!=words1.size())
            return false;
        for(int i=0;i<words1.size();i++) {
            Token a=(Token)words1.get(i);
            Token b=(Token)words2.get(i);
            if(!isSameWord(a.text,b.text))
                return false;
        }
        return true;
    }

}

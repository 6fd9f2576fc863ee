/*
 * A titled list of words with a completion flag. It offers random picks and a lookup by text that
 * ignores words already marked learned.
 */
package com.talvenix.polyglotgerman.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Lesson {
    
    public boolean complete;
    public String title;
    public List<Word> words = new ArrayList<>();
    private Random random = new Random( System.currentTimeMillis() );

    // возвращает произвольное слово
    public Word randomWord() {
        // Picks uniformly from all words, including learned ones; an empty list makes nextInt
        // throw.
        return this.words.get( this.random.nextInt( this.words.size() ) );
    }

    public Word findWord( final String word ) {
        for( int i = 0; i < this.words.size(); i++ ) {
            Word w = this.words.get( i );
            // The text match is exact and case-sensitive.
            if( !w.learned && w.word.equals( word ) ) {
                return w;
            }
        }
        return null;
    }
}

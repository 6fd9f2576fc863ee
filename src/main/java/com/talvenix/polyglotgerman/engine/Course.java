/*
 * Groups numbered chapters under an optional parent course and finds a chapter by its number field
 * rather than by its position in the list.
 */
package com.talvenix.polyglotgerman.engine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Курс
 *
 */
public class Course {
    
    public Course parent;
    public int number;
    public List<Chapter> chapters = new ArrayList<>();
    public Set learned = new HashSet();

    /**
     * Gets the {@link Chapter} by number.
     * 
     * @param index
     * @return Chapter
     */
    public Chapter findChapter( final int index ) {
        // Linear scan returning the first chapter whose number equals index, or null if none
        // match.
        for( int i = 0; i < this.chapters.size(); i++ ) {
            Chapter c = this.chapters.get( i );
            if( c.number == index ) {
                return c;
            }
        }
        return null;
    }
}

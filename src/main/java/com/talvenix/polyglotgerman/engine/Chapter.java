/*
 * Holds a numbered list of lessons and answers questions across all of them. It finds a word by
 * text through each lesson's own lookup, decides whether any word still needs study, and turns
 * word scores into a progress percentage. A score of 3 counts as fully known in both the study
 * check and the progress sum.
 */
package com.talvenix.polyglotgerman.engine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Модуль
 *
 */
public class Chapter {
    
    public int number;
    public String title;
    public String subtitle;
    public List<Lesson> lessons = new ArrayList<>();

    /**
     * Возвращает {@link Word} по тексту.
     * 
     * @param word
     * @return Word
     */
    public Word findWord( String word ) {
        // Lessons are searched in list order and the first hit wins; Lesson.findWord skips learned
        // words, so a learned match falls through to later lessons.
        for( int i = 0; i < this.lessons.size(); i++ ) {
            Lesson l = this.lessons.get( i );
            Word w = l.findWord( word );
            if( w != null ) {
                return w;
            }
        }
        return null;
    }

    /**
     * True, если в модуле есть слова, которые нужно выучить.
     * 
     * @return boolean
     */
    public boolean hasWordsToLearn() {
        for( Iterator iterator = lessons.iterator(); iterator.hasNext(); ) {
            Lesson lesson = (Lesson)iterator.next();
            for( Iterator iterator1 = lesson.words.iterator(); iterator1.hasNext(); ) {
                Word word = (Word)iterator1.next();
                // A word needs study only if it is not marked learned and its score is below 3; a
                // learned word with a low score does not count.
                if( !word.learned && word.score < 3 ) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Возвращает процент освоения материала, 0.00-100.00
     * 
     * @return float
     */
    public float getProgress() {
        int total = 0;
        int maxScore = 0;

        for( Iterator iterator = lessons.iterator(); iterator.hasNext(); ) {
            Lesson lesson = (Lesson)iterator.next();
            for( Iterator iterator1 = lesson.words.iterator(); iterator1.hasNext(); ) {
                Word word = (Word)iterator1.next();
                // Learned words are left out of both sums, so they neither raise nor lower the
                // percentage.
                if( !word.learned ) {
                    total += word.score;
                    maxScore += 3;
                }
            }
        }

        // With no unlearned words the result is 100. For example, two unlearned words scoring 3
        // and 0 give 100 * 3 / 6 = 50; the float factor comes first, so the division is not
        // truncated.
        return maxScore == 0 ? 100F : 100F * total / maxScore;
    }
}

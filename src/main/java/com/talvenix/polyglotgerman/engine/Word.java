package com.talvenix.polyglotgerman.engine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Word {
    
    public String word;
    public String translation;
    public int score;
    public boolean learned;
    public WeakReference lesson;

    /**
     * Возвращает список из шести (или всех слов урока, если их меньше) вариантов для тестов, в том числе текущее слово. Все варианты берутся из текущего урока.
     * 
     * @return List
     */
    public List getChoices() {
        if( this.lesson == null ) {
            return null;
        }
        Lesson l = (Lesson)this.lesson.get();
        if( l == null ) {
            return null;
        }

        List choices = new ArrayList();
        choices.add( this );
        while( choices.size() < Math.min( 6, l.words.size() ) ) {
            Word w = l.randomWord();
            if( !choices.contains( w ) ) {
                choices.add( w );
            }
        }
        Collections.shuffle( choices );

        return choices;
    }
}

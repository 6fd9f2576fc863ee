/*
 * Supplies a test's answer choices as TextViews in a grid, showing each Word either in its foreign
 * form or as its translation. After an answer, setAnswers marks the texts of the correct and the
 * wrong choice so that getView colours them and greys out the rest. The marked texts and display
 * mode are kept through saveState and restoreState, but the word list is not, so getCount stays 0
 * until setWords is called again.
 */
package com.talvenix.polyglotgerman.engine;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvenix.polyglotgerman.R;
import com.talvenix.polyglotgerman.tools.ThemeUtils;

import java.util.List;

/**
 * Адаптер для отображения сетки возможных ответов
 *
 */
class WordGridAdapter extends BaseAdapter {

    /**
     * A raw list of Word objects; getView casts each item to Word.
     */
    private List words;
    /**
     * Compared with the displayed text, not the Word object, so when showNative is on it must hold
     * a translation.
     */
    private String goodWord;
    private String badWord;
    private boolean showNative;

    /**
     * Сохранить состояние
     *
     * @param outState
     */
    public void saveState( Bundle outState ) {
        outState.putString( "goodWord", goodWord );
        outState.putString( "badWord", badWord );
        outState.putBoolean( "showNative", showNative );
    }

    /**
     * Установка ответов
     * 
     * @param goodWord
     * @param badWord
     */
    public void setAnswers( String goodWord, String badWord ) {
        // Either value may be null or empty; when both are empty, the grid returns to neutral
        // colours.
        this.goodWord = goodWord;
        this.badWord = badWord;
        notifyDataSetChanged();
    }

    /**
     * Set.
     * 
     * @param words
     */
    public void setWords( List words ) {
        this.words = words;
        notifyDataSetChanged();
    }

    /**
     * Установить флаг, показывать нативное слово (или перевод)
     * 
     * @param showNative
     */
    public void setShowNative( boolean showNative ) {
        this.showNative = showNative;
        notifyDataSetChanged();
    }

    /**
     * Восстаносить состояние
     * 
     * @param savedInstanceState
     */
    public void restoreState( Bundle savedInstanceState ) {
        // Missing keys fall back to null and false. No refresh is triggered here.
        goodWord = savedInstanceState.getString( "goodWord", null );
        badWord = savedInstanceState.getString( "badWord", null );
        showNative = savedInstanceState.getBoolean( "showNative" );
    }

    @Override
    public int getCount() {
        // A null list, before setWords is called, gives an empty grid.
        return ( words == null ) ? 0 : words.size();
    }

    @Override
    public Object getItem( int position ) {
        return ( words == null ) ? null : words.get( position );
    }

    @Override
    public long getItemId( int position ) {
        // Every item has id 0, so ids cannot tell the choices apart.
        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        Context context = parent.getContext();

        // Recycled views are reused. The inflated layout's root must be a TextView because of the
        // cast below.
        if( convertView == null ) {
            LayoutInflater vi = LayoutInflater.from( parent.getContext() );
            convertView = vi.inflate( R.layout.word_grid_item, parent, false );
        }

        TextView text = (TextView)convertView;

        Word word = (Word)words.get( position );
        // showNative selects the translation and otherwise the foreign word. The chosen text is
        // both displayed and compared against the answers.
        final String txtWord = showNative ? word.translation : word.word;
        text.setText( txtWord );

        // The good match is checked first, so text equal to both goodWord and badWord shows as
        // good. Duplicate texts among the choices get the same colour.
        if( txtWord.equals( goodWord ) ) {
            // ok
            text.setTextColor( ThemeUtils.resolveThemeColor( context, R.attr.theme_color_text_good ) );
            text.setTypeface( null, Typeface.BOLD );
        }
        else if( txtWord.equals( badWord ) ) {
            // error
            text.setTextColor( ThemeUtils.resolveThemeColor( context, R.attr.theme_color_text_bad ) );
            text.setTypeface( null, Typeface.BOLD );
        }
        else {
            // Before any answer, all choices use the normal content colour; after one, the
            // unmarked choices switch to the secondary colour.
            if( TextUtils.isEmpty( goodWord ) && TextUtils.isEmpty( badWord ) ) {
                text.setTextColor( ThemeUtils.resolveThemeColor( context, R.attr.theme_color_content ) );
            }
            else {
                text.setTextColor( ThemeUtils.resolveThemeColor( context, android.R.attr.textColorSecondary ) );
            }
            // The typeface is reset because a recycled view may still be bold from a marked item.
            text.setTypeface( null, Typeface.NORMAL );
        }

        return convertView;
    }
}

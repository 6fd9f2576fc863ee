/*
 * A GridView that centres its columns by splitting the leftover width evenly between left and
 * right padding. setNumColumns records the column count so that onMeasure can work out this
 * padding before the normal measure runs.
 */
package com.talvenix.polyglotgerman.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView с выравниванием полей слева и справа
 *
 */
public class StatisticGridView extends GridView {
    private int columnCount;

    /**
     * Конструктор
     * 
     * @param context
     */
    public StatisticGridView(Context context) {
        super(context);
    }

    /**
     * Конструктор
     * 
     * @param context
     * @param attrs
     */
    public StatisticGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Конструктор
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public StatisticGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if( columnCount != 0 ) {
            if( getChildCount() != 0 ) {
                // Rounds the width down to a multiple of columnCount. For example, a width of 1003
                // with 4 columns gives 1000, leaving 3 px, so each side gets 1 px and the odd
                // pixel is dropped. getMeasuredWidth here is the result of the previous measure
                // pass.
                int itemWidth = ( getMeasuredWidth() / columnCount ) * columnCount;
                int padding = ( getMeasuredWidth() - itemWidth ) / 2;
                setPadding( padding, 0, padding, 0 );
            }
        }
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }

    @Override
    public void setNumColumns( int numColumns ) {
        // Without this override columnCount stays 0, and onMeasure adds no padding.
        columnCount = numColumns;
        super.setNumColumns( numColumns );
    }
}

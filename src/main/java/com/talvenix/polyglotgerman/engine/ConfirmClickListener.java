package com.talvenix.polyglotgerman.engine;

import android.content.DialogInterface;

/**
 * Подтверждение сброса статистики
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final WordsActivity owner;

    /**
     * Подтверждение сброса статистики
     * 
     * @param owner
     */
    // конструктор
    ConfirmClickListener( WordsActivity owner ) {
        super();
        this.owner = owner;
    }

    /**
     * Кнопка подтверждения сброса статистики
     * 
     * @param dialog
     * @param which
     */
    @Override
    public void onClick( DialogInterface dialog, int which ) {
        owner.resetStatistics();
    }
}

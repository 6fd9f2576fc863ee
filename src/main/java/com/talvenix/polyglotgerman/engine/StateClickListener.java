package com.talvenix.polyglotgerman.engine;

import android.view.View;

/**
 * Обработка щелчка 
 */
class StateClickListener implements View.OnClickListener {
	
	final TestActivity owner;

    /**
     * Обработчик кнопки для перехода к сдедующему слову
     * 
     * @param owner
     */
    // конструктор
    StateClickListener( TestActivity owner ) {
        super();
        this.owner = owner;
    }

    /**
     * Кнопка перехода к сдедующему слову
     * 
     * @param view
     */
    @Override
    public void onClick( View view ) {
        switch( owner.currentSubstep ) {
            case 0:
                // проверить ответ
                owner.checkAnswer();
                break;

            case 1:
            case 2:
                // выбрать следующее слово
                owner.currentSubstep = -1;
                TestActivity.resetStateOf( owner );
                break;
        }

        // обновить вид
        owner.updateView();
    }
}

package com.talvenix.polyglotgerman.engine;

/**
 * Учёт ответов и рейтинга тренировки
 *
 */
public class RatingTracker {
    
    public int status;
    
    public int totalGood;
    
    public int id;
    
    public int totalBad;
    
    public double ratingSummary;
    
    // 0 - неправильно
    // 1 - правильно
    // 2 - нет данных
    private byte history[] = new byte[101];
    private byte index = 1;

    /**
     * Конструктор 
     */
    public RatingTracker() {
        history[0] = index;
        for( int i = 1; i <= 100; i++ ) {
            history[i] = 2;
        }
    }

    // вычисляет процент изученных слов, 0.0-1.0
    /**
     * Compute rating.
     * 
     * @return float
     */
    private float computeRating( int stat ) {
        // вычислить процент изученных слов, 0.00-1.00
        int correct = 0;
        for( int i = 1; i <= 100; i++ ) {
            if( history[i] == 1 ) {
                correct++;
            }
        }

        return correct / stat * stat / 100F;
    }

    /**
     * сдвинуть указатель.
     * 
     */
    private void advance() {
        index++;
        if( index > 100 ) {
            index = 1;
        }
        history[0] = index;
    }

    /**
     * возвращает процент изучения, 0.00-5.00
     * 
     * @return float
     */
    public float getRating() {
        return 5 * computeRating( 2 );
    }

    // Заменить содержимое массива
    public void setHistory( byte[] buffer ) {
        try {
            if( buffer.length != 101 ) {
                throw new Exception( "Неверный размер буфера рейтинга " + buffer.length );
            }

            history = buffer;
            index = history[0];
        }
        catch( Throwable exception ) {
            throw sneakyThrow( exception );
        }
    }

    /**
     * Record correct.
     * 
     */
    public void recordCorrect() {
        history[index] = 1;
        advance();

        ratingSummary += computeRating( 1 );
    }

    /**
     * Record wrong.
     * 
     */
    public void recordWrong() {
        history[index] = 0;
        advance();

        if( --ratingSummary < 0 ) {
            ratingSummary = 0;
        }
    }

    /**
     * Возвращает массив истории теста.
     * 
     * @return byte[]
     */
    public byte[] getHistory() {
        return history;
    }

    // пробрасывает проверяемое исключение без объявления throws
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable exception ) throws T {
        throw (T)exception;
    }
}

package com.talvenix.polyglotgerman.engine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Создатель {@link ParcelableWord}
 */
class ParcelableWordCreator implements Parcelable.Creator {
	
	/**
	 * Чтение слова из парсела
	 * 
	 * @param in
	 * @return ParcelableWord
	 */
	public ParcelableWord readWord( Parcel in ) {
		return ParcelableWord.readFromParcel( in );
	}

	/**
	 * Создание массива слов
	 * 
	 * @param size
	 * @return ParcelableWord[]
	 */
	public ParcelableWord[] newWordArray( int size ) {
		return new ParcelableWord[size];
	}

	/**
	 * Создание из парсела
	 * 
	 * @param in
	 * @return ParcelableWord
	 */
	@Override
	public Object createFromParcel( Parcel in ) {
		return readWord( in );
	}

	/**
	 * Создание нового массива
	 * 
	 * @param size
	 * @return Object[]
	 */
	@Override
	public Object[] newArray( int size ) {
		return newWordArray( size );
	}
}

package com.talvenix.polyglotgerman.engine;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvenix.polyglotgerman.diff.ChangeKind;

/**
 * Класс слова для передачи между Activity
 */
class ParcelableWord implements Parcelable {

	/**
	 * CREATOR
	 */
	public static final Parcelable.Creator CREATOR = new ParcelableWordCreator();

	
	String		   word;
	ChangeKind	   kind;

	/**
	 * Конструктор
	 */
	ParcelableWord() {
	}

	/**
	 * Конструктор
	 * 
	 * @param text
	 */
	ParcelableWord( String text ) {
		this.word = text;
	}

	/**
	 * Считывание слова из парсела
	 * 
	 * @param in
	 *            Parcel
	 * @return ParcelableWord
	 */
	static ParcelableWord readFromParcel( Parcel in ) {
		ParcelableWord result = new ParcelableWord();
		result.word = in.readString();
		int value = in.readInt();
		result.kind = ( value == -1 ) ? null : ChangeKind.values()[value];
		return result;
	}

	/**
	 * Описание контенты
	 * 
	 * @return int
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Запись слова в парсел
	 * 
	 * @param dest
	 * @param flags
	 */
	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeString( word );
		dest.writeInt( ( this.kind == null ) ? -1 : kind.ordinal() );
	}
}

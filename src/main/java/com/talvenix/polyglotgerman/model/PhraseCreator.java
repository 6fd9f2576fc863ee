/*
 * Parcelable.Creator for Phrase that delegates reading to Phrase.readFromParcel and allocates
 * null-filled arrays in newArray.
 */
package com.talvenix.polyglotgerman.model;

import android.os.Parcel;
import android.os.Parcelable;

class PhraseCreator implements Parcelable.Creator<Phrase> {
    public Phrase createFromParcel( Parcel in ) {
        return readPhrase(in);
    }

    public Phrase[] newArray( int size ) {
        return newPhraseArray(size);
    }

    /**
     * Reads six strings back as three WordPairs.
     */
    public Phrase readPhrase(Parcel in) {
        return Phrase.readFromParcel(in);
    }

    public Phrase[] newPhraseArray(int size) {
        return new Phrase[size];
    }

}

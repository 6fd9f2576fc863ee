/*
 * Parcelable container of exactly three word pairs, written and read as six strings in index
 * order.
 */
package com.talvenix.polyglotgerman.model;

import android.os.Parcel;
import android.os.Parcelable;

// structure that contains full information about one phrase
public class Phrase implements Parcelable {
    public static final Creator CREATOR=new PhraseCreator();
    /**
     * Valid indexes are 0 to 2; any other index in getItem or setItem throws
     * ArrayIndexOutOfBoundsException.
     */
    private WordPair[] items=new WordPair[3];

    static Phrase readFromParcel(Parcel in) {
        Phrase p=new Phrase();
        for(int i=0;i<3;i++) {
            p.items[i]=new WordPair(in.readString(), in.readString());
        }
        return p;
    }

    public WordPair getItem(int i) {
        return items[i];
    }

    public void setItem(int i,String source, String target) {
        items[i]=new WordPair(source,target);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // An empty slot is written as two nulls and comes back from readFromParcel as a WordPair
        // of nulls, not as null.
        for(int i=0;i<3;i++) {
            dest.writeString((items[i]!=null)?items[i].source:null);
            dest.writeString((items[i]!=null)?items[i].target:null);
        }
    }
}

/*
 * Parcelable holder for one exercise: its word, imperative, past participle and seven answer
 * variants. readFromParcel must read the fields in exactly the order writeToParcel writes them.
 * ExerciseCreator calls it when Android rebuilds the object.
 */
package com.talvenix.polyglotgerman.model;

import android.os.Parcel;
import android.os.Parcelable;

// структура, содержащая полную информацию об одном отдельном упражнении
public class Exercise implements Parcelable {
    /**
     * Android looks up this static field by name to recreate Exercise objects from a Parcel.
     */
    public static final Creator CREATOR=new ExerciseCreator();

    public WordPair word;       // текущее слово упражнения
    public String imperative;     // повелительное наклонение (Imperativ)
    public String pastParticiple; // причастие прошедшего времени (Partizip II)
    private WordPair[] variants=new WordPair[7];    // до 7 вариантов ответа

    static Exercise readFromParcel(Parcel in) {
        Exercise e=new Exercise();
        e.word=new WordPair(in.readString(), in.readString());
        e.imperative=in.readString();
        e.pastParticiple=in.readString();
        for(int i=0;i<7;i++) {
            e.variants[i]=new WordPair(in.readString(), in.readString());
        }
        return e;
    }

    public WordPair getVariant(int i) {
        return variants[i];
    }

    public void setVariant(int i,String source, String target) {
        variants[i]=new WordPair(source,target);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString(word.source);
        dest.writeString(word.target);
        dest.writeString(imperative);
        dest.writeString(pastParticiple);
        // A missing variant is written as two nulls, so readFromParcel always restores seven
        // non-null pairs that may hold nulls. The word field must be non-null at this point.
        for(int i=0;i<7;i++) {
            dest.writeString((variants[i]!=null)?variants[i].source:null);
            dest.writeString((variants[i]!=null)?variants[i].target:null);
        }
    }
}

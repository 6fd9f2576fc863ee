/*
 * Parcelable.Creator for Exercise. createFromParcel delegates to Exercise.readFromParcel, and
 * newArray allocates an array of nulls.
 */
package com.talvenix.polyglotgerman.model;

import android.os.Parcel;
import android.os.Parcelable;

class ExerciseCreator implements Parcelable.Creator<Exercise> {
    public Exercise createFromParcel( Parcel in ) {
        return readExercise(in);
    }

    /**
     * The elements stay null until the caller fills them.
     */
    public Exercise[] newArray( int size ) {
        return newExerciseArray(size);
    }

    public Exercise readExercise(Parcel in) {
        return Exercise.readFromParcel(in);
    }

    public Exercise[] newExerciseArray(int size) {
        return new Exercise[size];
    }

}

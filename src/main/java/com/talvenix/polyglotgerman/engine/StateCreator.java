/*
 * Rebuilds ParcelableState objects for the Android Parcelable machinery; the untyped Creator
 * methods just delegate to the typed read and allocate helpers.
 */
package com.talvenix.polyglotgerman.engine;

import android.os.Parcel;
import android.os.Parcelable;

class StateCreator implements Parcelable.Creator {
	public ParcelableState read(Parcel parcel) {
		return ParcelableState.fromParcel(parcel);
	}

	public ParcelableState[] allocate(int length) {
		return new ParcelableState[length];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return read(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return allocate(size);
	}
}

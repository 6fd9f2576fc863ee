package com.talvenix.polyglotgerman.engine;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableState implements Parcelable {
	public static final Parcelable.Creator CREATOR = new StateCreator();
	String[] variants;
	int position;
	int total;
	boolean flipped;

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(this.variants);
		dest.writeInt(this.position);
		dest.writeInt(this.total);
		dest.writeInt(this.flipped ? 1 : 0);
	}

	static ParcelableState fromParcel(Parcel parcel) {
		ParcelableState result = new ParcelableState();
		result.variants = parcel.createStringArray();
		result.position = parcel.readInt();
		result.total = parcel.readInt();
		result.flipped = parcel.readInt() != 0;
		return result;
	}
}

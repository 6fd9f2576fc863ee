/*
 * Carries a string array of variants, two integer keys and a last flag through an Android Parcel;
 * writeToParcel and fromParcel must keep the same field order or values land in the wrong fields.
 */
package com.talvenix.polyglotgerman.engine;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableState implements Parcelable {
	public static final Parcelable.Creator CREATOR = new StateCreator();
	String[] variants;
	int followsKey;
	int keyNumber;
	boolean last;

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(this.variants);
		dest.writeInt(this.followsKey);
		dest.writeInt(this.keyNumber);
		// The flag travels as an int, 1 or 0; fromParcel reads any nonzero value back as true.
		dest.writeInt(this.last ? 1 : 0);
	}

	static ParcelableState fromParcel(Parcel parcel) {
		ParcelableState result = new ParcelableState();
		result.variants = parcel.createStringArray();
		result.followsKey = parcel.readInt();
		result.keyNumber = parcel.readInt();
		result.last = parcel.readInt() != 0;
		return result;
	}
}

/*
 * A package-private Parcelable.Creator for AdvertInfo whose createFromParcel and newArray each
 * throw a RuntimeException on every call.
 */
package com.selnolix.android.server.advert;

import android.os.Parcel;
import android.os.Parcelable;

final class AdvertInfoCreator implements Parcelable.Creator<AdvertInfo> {

	@Override
	public AdvertInfo createFromParcel(Parcel in) {
		throw new RuntimeException("stub");
	}

	@Override
	public AdvertInfo[] newArray(int size) {
		throw new RuntimeException("stub");
	}

}

/*
 * Parcelable value holding a channel's name and number, the element type ISTBManager uses to pass
 * the current channel and the channel list across a Binder.
 */
package com.selnolix.android.server.stb;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelItem implements Parcelable {

	public String name;
	public int number;

	public ChannelItem() {
		throw new RuntimeException("stub");
	}

	public ChannelItem(int i, String s) {
		throw new RuntimeException("stub");
	}

	public static final Parcelable.Creator<ChannelItem> CREATOR = null;

	@Override
	public int describeContents() {
		throw new RuntimeException("stub");
	}

	/**
	 * Read counterpart to writeToParcel, filling the public fields of an existing instance from a
	 * Parcel.
	 */
	public void readFromParcel(Parcel parcel) {
		throw new RuntimeException("stub");
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		throw new RuntimeException("stub");
	}

}

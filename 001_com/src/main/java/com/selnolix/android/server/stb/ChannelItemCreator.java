/*
 * Package-private Parcelable.Creator for ChannelItem, the factory shape Android uses to rebuild
 * single ChannelItem objects and ChannelItem arrays from a Parcel.
 */
package com.selnolix.android.server.stb;

import android.os.Parcel;
import android.os.Parcelable;

final class ChannelItemCreator implements Parcelable.Creator<ChannelItem> {
    public ChannelItem createFromParcel(Parcel parcel) {
    	throw new RuntimeException("stub");
    }

    public ChannelItem[] newArray(int i) {
    	throw new RuntimeException("stub");
    }
}

/*
 * Stand-in for the passport app's reply holder (com.selnolix.passport.service, another app's AIDL
 * types): a Parcelable around the reply text.
 */
package com.selnolix.passport.service;

import android.os.Parcel;
import android.os.Parcelable;

public class xmlData implements Parcelable {
    private String mData;

    public xmlData() {
    }

    public String GetXmlData() {
        return mData;
    }

    public void SetXmlData(String data) {
        mData = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mData);
    }

    public static final Creator<xmlData> CREATOR = new Creator<xmlData>() {
        @Override
        public xmlData createFromParcel(Parcel in) {
            xmlData data = new xmlData();
            data.mData = in.readString();
            return data;
        }

        @Override
        public xmlData[] newArray(int size) {
            return new xmlData[size];
        }
    };
}

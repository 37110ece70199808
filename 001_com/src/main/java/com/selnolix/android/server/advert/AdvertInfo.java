/*
 * A Parcelable ad record with getter and setter pairs for an ad id, content text, a resource URL,
 * an int partner type, click and exposure URL lists, and a check code. The constructors, every
 * accessor, the parcel methods and toString each throw a RuntimeException. No value is ever stored
 * or returned.
 */
package com.selnolix.android.server.advert;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdvertInfo implements Parcelable {
	/**
	 * Android's Parcel finds this static field by name when it rebuilds an AdvertInfo.
	 * AdvertInfoCreator in this package implements the matching Creator type, but nothing in this
	 * class assigns the field.
	 */
	public static Parcelable.Creator<AdvertInfo> CREATOR;
	
	public AdvertInfo() {
		throw new RuntimeException("stub");
	}

	public String getAdId() {
		throw new RuntimeException("stub");
	}

	public void setAdId(String adId) {
		throw new RuntimeException("stub");
	}

	public String getContent() {
		throw new RuntimeException("stub");
	}

	public void setContent(String content) {
		throw new RuntimeException("stub");
	}

	public String getResourceUrl() {
		throw new RuntimeException("stub");
	}

	public void setResourceUrl(String resourceUrl) {
		throw new RuntimeException("stub");
	}

	public int getAdPartnerType() {
		throw new RuntimeException("stub");
	}

	public void setAdPartnerType(int adPartnerType) {
		throw new RuntimeException("stub");
	}

	public List<String> getClickUrls() {
		throw new RuntimeException("stub");
	}

	public void setClickUrls(List<String> clickUrls) {
		throw new RuntimeException("stub");
	}

	public List<String> getExposureUrls() {
		throw new RuntimeException("stub");
	}

	public void setExposureUrls(List<String> exposureUrls) {
		throw new RuntimeException("stub");
	}

	public String getCheckCode() {
		throw new RuntimeException("stub");
	}

	public void setCheckCode(String checkCode) {
		throw new RuntimeException("stub");
	}

	@Override
	public int describeContents() {
		throw new RuntimeException("stub");
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		throw new RuntimeException("stub");
	}

	/**
	 * This is the constructor form for rebuilding from a Parcel. It throws before reading
	 * anything, as readFromParcel below does.
	 */
	public AdvertInfo(Parcel in) {
		throw new RuntimeException("stub");
	}

	public void readFromParcel(Parcel in) {
		throw new RuntimeException("stub");
	}

	@Override
	public String toString() {
		throw new RuntimeException("stub");
	}

}

/*
 * A plain bean of device description strings: brand, platform, model, series, serial number,
 * software id, TV version, Android version, resolution and MAC, each with a getter and setter.
 * Unlike AdvertInfo, it does not implement Parcelable, so it cannot be written into a Binder
 * Parcel as is. The constructor and every accessor throw a RuntimeException, so no value is ever
 * held.
 */
package com.selnolix.android.server.advert;

public class TvInfo {

	public TvInfo() {
		throw new RuntimeException("stub");
	}

	public String getBrand() {
		throw new RuntimeException("stub");
	}

	public void setBrand(String brand) {
		throw new RuntimeException("stub");
	}

	public String getPlatform() {
		throw new RuntimeException("stub");
	}

	public void setPlatform(String platform) {
		throw new RuntimeException("stub");
	}

	public String getModel() {
		throw new RuntimeException("stub");
	}

	public void setModel(String model) {
		throw new RuntimeException("stub");
	}

	public String getSeries() {
		throw new RuntimeException("stub");
	}

	public void setSeries(String series) {
		throw new RuntimeException("stub");
	}

	public String getSerialNumber() {
		throw new RuntimeException("stub");
	}

	public void setSerialNumber(String serialNumber) {
		throw new RuntimeException("stub");
	}

	public String getSoftwareId() {
		throw new RuntimeException("stub");
	}

	public void setSoftwareId(String softwareId) {
		throw new RuntimeException("stub");
	}

	/**
	 * The TV version and the Android version are two separate String fields, and nothing here
	 * relates one to the other.
	 */
	public String getTvVersion() {
		throw new RuntimeException("stub");
	}

	public void setTvVersion(String tvVersion) {
		throw new RuntimeException("stub");
	}

	public String getAndroidVersion() {
		throw new RuntimeException("stub");
	}

	public void setAndroidVersion(String androidVersion) {
		throw new RuntimeException("stub");
	}

	/**
	 * Resolution is held as a single String rather than as width and height ints, so callers must
	 * agree on its text form.
	 */
	public String getResolution() {
		throw new RuntimeException("stub");
	}

	public void setResolution(String resolution) {
		throw new RuntimeException("stub");
	}

	/**
	 * The MAC is a String too, and this class checks no format on it.
	 */
	public String getMac() {
		throw new RuntimeException("stub");
	}

	public void setMac(String mac) {
		throw new RuntimeException("stub");
	}

}

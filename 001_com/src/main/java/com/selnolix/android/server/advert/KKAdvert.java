/*
 * A facade over the ad calls that repeats IAdvert's request, exposure, click and check methods
 * without RemoteException. The private constructor stops outside instantiation, so getInstance is
 * the only way in. Every public method throws a RuntimeException.
 */
package com.selnolix.android.server.advert;

public class KKAdvert {

	private KKAdvert() {
		// no instance
	}

	public static KKAdvert getInstance() {
		throw new RuntimeException("stub");
	}

	/**
	 * requestAd takes the Stub type rather than the interface, so callers pass a local Binder
	 * object.
	 */
	public void requestAd(String key, IRequestAdListener.Stub listener) {
		throw new RuntimeException("stub");
	}

	public void reportExposure(AdvertInfo advertInfo) {
		throw new RuntimeException("stub");
	}

	public void reportClick(AdvertInfo advertInfo) {
		throw new RuntimeException("stub");
	}

	public boolean check(AdvertInfo advertInfo, String md5) {
		throw new RuntimeException("stub");
	}
}

/*
 * A package-private client-side IAdvert. It has the four service calls plus asBinder and
 * getInterfaceDescriptor, and each one throws a RuntimeException, so no transaction is sent from
 * here.
 */
package com.selnolix.android.server.advert;

import android.os.IBinder;
import android.os.RemoteException;

class IAdvertProxy implements IAdvert {

	@Override
	public IBinder asBinder() {
		throw new RuntimeException("stub");
	}

	/**
	 * getInterfaceDescriptor is not declared by IAdvert and carries no override annotation.
	 */
	public String getInterfaceDescriptor() {
		throw new RuntimeException("stub");
	}

	@Override
	public void requestAd(String position, IRequestAdListener listener) throws RemoteException {
		throw new RuntimeException("stub");
	}

	@Override
	public void reportExposure(AdvertInfo info) throws RemoteException {
		throw new RuntimeException("stub");
	}

	@Override
	public void reportClick(AdvertInfo info) throws RemoteException {
		throw new RuntimeException("stub");
	}

	/**
	 * The boolean answer is declared to come from the remote side, but the method throws before
	 * any call is made.
	 */
	@Override
	public boolean check(AdvertInfo info, String reportUrl) throws RemoteException {
		throw new RuntimeException("stub");
	}

}

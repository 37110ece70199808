/*
 * A package-private IRequestAdListener whose getInterfaceDescriptor, asBinder and onFinished each
 * throw a RuntimeException, so no callback can be delivered through it.
 */
package com.selnolix.android.server.advert;

import android.os.IBinder;
import android.os.RemoteException;

class IRequestAdListenerProxy implements IRequestAdListener {

	public String getInterfaceDescriptor() {
		throw new RuntimeException("stub");
	}

	@Override
	public IBinder asBinder() {
		throw new RuntimeException("stub");
	}

	@Override
	public void onFinished(AdvertInfo adInfo) throws RemoteException {
		throw new RuntimeException("stub");
	}

}

/*
 * A package-private IScreencapCallback whose getInterfaceDescriptor, asBinder and onPictureTaken
 * each throw a RuntimeException, so no bitmap passes through it.
 */
package com.selnolix.android.server.capture;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

class IScreencapCallbackProxy implements IScreencapCallback {

	public String getInterfaceDescriptor() {
		throw new RuntimeException("stub");
	}

	@Override
	public IBinder asBinder() {
		throw new RuntimeException("stub");
	}

	@Override
	public void onPictureTaken(Bitmap bitmap) throws RemoteException {
		throw new RuntimeException("stub");
	}

}

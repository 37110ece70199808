/*
 * A package-private client-side IScreencapManager whose getInterfaceDescriptor, asBinder and
 * takeScreenCapture each throw a RuntimeException, so no capture request leaves this class.
 */
package com.selnolix.android.server.capture;

import android.os.IBinder;
import android.os.RemoteException;

class IScreencapManagerProxy implements IScreencapManager {
	
	public String getInterfaceDescriptor() {
		throw new RuntimeException("stub");
	}
	
	@Override
	public IBinder asBinder() {
		throw new RuntimeException("stub");
	}
	
	@Override
	public boolean takeScreenCapture(int width, int height, IScreencapCallback callback, int timeoutSeconds)
			throws RemoteException {
		throw new RuntimeException("stub");
	}
}

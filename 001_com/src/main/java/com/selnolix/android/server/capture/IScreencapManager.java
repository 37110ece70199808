/*
 * A Binder interface for asking for a screen capture at a given width and height. The image goes
 * to an IScreencapCallback, and the timeout is given in whole seconds. The boolean comes back from
 * the call itself, separate from the callback. Every member of the nested Stub throws a
 * RuntimeException.
 */
package com.selnolix.android.server.capture;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IScreencapManager extends IInterface {
	/**
	 * The timeout is an int count of seconds, not milliseconds.
	 */
	boolean takeScreenCapture(
		int width, int height,
		IScreencapCallback callback,
		int timeoutSeconds
	) throws RemoteException;
	
	public abstract class Stub extends Binder implements IScreencapManager {
		public Stub() {
			throw new RuntimeException("stub");
		}
		
		public static IScreencapManager asInterface(IBinder obj) {
			throw new RuntimeException("stub");
		}
		
		@Override
		public IBinder asBinder() {
			throw new RuntimeException("stub");
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			throw new RuntimeException("stub");
		}
	}
}

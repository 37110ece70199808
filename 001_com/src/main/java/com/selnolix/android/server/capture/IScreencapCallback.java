/*
 * A Binder callback that delivers a captured screen image as an android.graphics.Bitmap through
 * onPictureTaken. IScreencapManager.takeScreenCapture takes one of these callbacks. Bitmap
 * implements Parcelable, which lets it be marshalled for a Binder call. The nested Stub's
 * constructor, asInterface, asBinder and onTransact each throw a RuntimeException.
 */
package com.selnolix.android.server.capture;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IScreencapCallback extends IInterface {
	void onPictureTaken(Bitmap bitmap) throws RemoteException;

	public abstract class Stub extends Binder implements IScreencapCallback {
		public Stub() {
			throw new RuntimeException("stub");
		}

		public static IScreencapCallback asInterface(IBinder obj) {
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

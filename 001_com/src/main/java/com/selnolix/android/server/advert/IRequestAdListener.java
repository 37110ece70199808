/*
 * A Binder callback through which the ad service hands a single AdvertInfo to whoever called
 * IAdvert.requestAd. The nested Stub is the base a receiver extends. Its constructor, asInterface,
 * asBinder and onTransact each throw a RuntimeException.
 */
package com.selnolix.android.server.advert;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRequestAdListener extends IInterface {
	void onFinished(AdvertInfo adInfo) throws RemoteException;

	/**
	 * A type declared inside an interface is implicitly static, so this Stub needs no enclosing
	 * instance.
	 */
	public abstract class Stub extends Binder implements IRequestAdListener {

		public Stub() {
			throw new RuntimeException("stub");
		}

		public static IRequestAdListener asInterface(IBinder obj) {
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

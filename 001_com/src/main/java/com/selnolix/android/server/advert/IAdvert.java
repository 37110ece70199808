/*
 * A Binder interface for an ad service. A caller asks for an ad by a position string and gets the
 * AdvertInfo back through the IRequestAdListener's onFinished, not as a return value. It then
 * reports exposure and click, and can run a boolean check of an info against a report URL. Each
 * member of the nested Stub throws a RuntimeException.
 */
package com.selnolix.android.server.advert;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdvert extends IInterface {

	void requestAd(String position, IRequestAdListener finishedListener) throws RemoteException;

	void reportExposure(AdvertInfo info) throws RemoteException;

	void reportClick(AdvertInfo info) throws RemoteException;

	boolean check(AdvertInfo info, String reportUrl) throws RemoteException;

	public abstract static class Stub extends Binder implements IAdvert {

		public Stub() {
			throw new RuntimeException("stub");
		}

		public static IAdvert asInterface(IBinder obj) {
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

/*
 * Binder interface, in the AIDL Stub/Proxy pattern, for a set-top box channel service. Callers can
 * ask whether the STB source is active, read the channel count, the current channel and the full
 * channel list, and step or jump between channels. Stub is the service-side base: the Binder
 * framework hands it each incoming transaction through onTransact. A client turns the service's
 * IBinder into an ISTBManager with asInterface and then calls Proxy, which forwards each of the
 * seven methods as a transaction.
 */
package com.selnolix.android.server.stb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ISTBManager extends IInterface {
	/**
	 * Every method declares RemoteException because the call can cross a process boundary.
	 */
	boolean isUnderSTBSource() throws RemoteException;
	int getChannelCount() throws RemoteException;
	ChannelItem getCurrentChannel() throws RemoteException;
	List<ChannelItem> getAllChannels() throws RemoteException;
	void channelUp() throws RemoteException;
	void channelDown() throws RemoteException;
	void channelTo(int channel) throws RemoteException;

	public static abstract class Stub extends Binder implements ISTBManager {
		public Stub() {
			throw new RuntimeException("stub");
		}
		/**
		 * The one entry point a client uses to turn a bound service's IBinder into an ISTBManager.
		 */
		public static ISTBManager asInterface(IBinder iBinder) {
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

		/**
		 * Client-side implementation that the caller's methods reach through asInterface.
		 */
		static class Proxy implements ISTBManager {
			@Override
			public IBinder asBinder() {
				throw new RuntimeException("stub");
			}

			/**
			 * Descriptor string that names this interface in each transaction it writes.
			 */
			public String getInterfaceDescriptor() {
				throw new RuntimeException("stub");
			}

			@Override
			public boolean isUnderSTBSource() throws RemoteException {
				throw new RuntimeException("stub");
			}

			@Override
			public int getChannelCount() throws RemoteException {
				throw new RuntimeException("stub");
			}

			@Override
			public ChannelItem getCurrentChannel() throws RemoteException {
				throw new RuntimeException("stub");
			}

			@Override
			public List<ChannelItem> getAllChannels() throws RemoteException {
				throw new RuntimeException("stub");
			}

			@Override
			public void channelUp() throws RemoteException {
				throw new RuntimeException("stub");
			}

			@Override
			public void channelDown() throws RemoteException {
				throw new RuntimeException("stub");
			}

			@Override
			public void channelTo(int channel) throws RemoteException {
				throw new RuntimeException("stub");
			}
		}
	}
}

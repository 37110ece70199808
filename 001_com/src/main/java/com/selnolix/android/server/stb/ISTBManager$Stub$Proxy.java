package com.selnolix.android.server.stb;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

/**
 * Client-side proxy shape for ISTBManager; every method throws at runtime, so none can be invoked
 * from this class.
 */
class ISTBManager$Stub$Proxy implements ISTBManager
{
	
    @Override
	public IBinder asBinder() {
		throw new RuntimeException("stub");
	}
	
    /**
     * Throws like the rest, so no descriptor string can be read from here.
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

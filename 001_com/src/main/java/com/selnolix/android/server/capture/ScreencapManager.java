/*
 * A final entry class. It gets an instance from a Context and offers takeScreenCapture with
 * IScreencapManager's arguments, minus RemoteException. Both methods throw a RuntimeException.
 */
package com.selnolix.android.server.capture;

import android.content.Context;

public final class ScreencapManager {
	public static ScreencapManager getInstance(Context context) {
		throw new RuntimeException("stub");
	}

	public boolean takeScreenCapture(
		int width, int height,
		IScreencapCallback callback,
		int timeoutSeconds) {
		throw new RuntimeException("stub");
	}
}

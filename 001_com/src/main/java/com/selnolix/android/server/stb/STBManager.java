/*
 * Client-facing singleton, obtained per Context through getInstance. It offers the same set-top
 * box operations as ISTBManager but returns KKProgramInfo where the Binder interface returns
 * ChannelItem.
 */
package com.selnolix.android.server.stb;

import android.content.Context;

import com.selnolix.android.tv.common.KKProgramInfo;

import java.util.List;

public final class STBManager {

	public static STBManager getInstance(Context context) {
		throw new RuntimeException("stub");
	}

	public boolean isUnderSTBSource() {
		throw new RuntimeException("stub");
	}

	public int getChannelCount() {
		throw new RuntimeException("stub");
	}

	public KKProgramInfo getCurrentChannel() {
		throw new RuntimeException("stub");
	}

	public List<KKProgramInfo> getAllChannels() {
		throw new RuntimeException("stub");
	}

	public void channelUp() {
		throw new RuntimeException("stub");
	}

	public void channelDown() {
		throw new RuntimeException("stub");
	}

	public void channelTo(int channel) {
		throw new RuntimeException("stub");
	}

}

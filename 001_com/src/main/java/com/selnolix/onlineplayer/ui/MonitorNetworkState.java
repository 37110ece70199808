/*
 * Watches connectivity broadcasts for a MovieFragment, starting in the constructor. When the
 * active network is missing or unavailable, it stops playback and shows a disconnect tip. It skips
 * both steps when the device reports its Wi-Fi hotspot as enabled. unRegister must be called to
 * undo the registration made in the constructor.
 */
package com.selnolix.onlineplayer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.selnolix.cloudsearch.R;
import com.selnolix.onlineplayer.util.Logger;

import java.lang.reflect.Method;

public class MonitorNetworkState {

	private MovieFragment movieFragment;
	
	private Context mContext;
	
	/**
	 * Compared with the value returned by getWifiApState to decide whether the hotspot is on.
	 */
	private static final int WIFI_AP_STATE_ENABLED = 13; // 热点已开启
	
	private NetworkInfo networkInfo;
	
	private ConnectivityManager conn;
	
	
	public MonitorNetworkState(Context context,MovieFragment MovieFragment) {
		mContext = context;
		movieFragment = MovieFragment;
		init();
	}

	private void init() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(mReceiver, filter);	
	}
	
	/**
	 * Field initializers run before the constructor body, so mReceiver is already set when init
	 * registers it.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				conn = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				networkInfo = conn.getActiveNetworkInfo();
				
				// A null result means no network is active; it is treated the same as an
				// unavailable one.
				if ( (networkInfo == null) || !networkInfo.isAvailable() ){
					WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
					int wifiState = getWifiApState(wifiManager);
					// A failed state lookup yields WIFI_STATE_UNKNOWN, which is not 13, so
					// playback is stopped.
					if(wifiState != WIFI_AP_STATE_ENABLED ){
						movieFragment.stopVideo();
						movieFragment.showErrorInfoTip(mContext.getString(R.string.net_disconnect));
					}					
				}
			}
		}
	};

	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, so this
	 * must be called only once per instance.
	 */
	public void unRegister(){
		mContext.unregisterReceiver(mReceiver);
	}
	
	/**
	 * Calls getWifiApState by name at runtime; any exception is logged and the result becomes
	 * WIFI_STATE_UNKNOWN.
	 */
	public int getWifiApState(WifiManager wifiManager){
		int state;
			try {
				Method method = wifiManager.getClass().getMethod("getWifiApState");
				state = (Integer) method.invoke(wifiManager);
				Logger.i("wifi state: " + " " + state );	
			} catch (Exception e) {
				Logger.i("Cannot get WiFi AP state" + e);
				state =WifiManager.WIFI_STATE_UNKNOWN;
			}	
		return state;
	}


	
}

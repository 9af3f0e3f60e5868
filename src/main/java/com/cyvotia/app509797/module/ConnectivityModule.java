/*
 * Holds the device's connectivity state. It is set from airplane mode when the module starts and
 * can be updated through the setter afterwards; before start it reports CONNECTED.
 */
package com.cyvotia.app509797.module;

import android.content.Context;

import com.cyvotia.app509797.util.NetworkUtils;

public final class ConnectivityModule extends Module {
	
	private ConnectivityState connectionState = ConnectivityState.CONNECTED;
	
	@Override
	protected final boolean initialize(Context context) {
		if (NetworkUtils.isAirplaneMode(context)) {
			connectionState = ConnectivityState.AIRPLANE_MODE;
		} else {
			connectionState = ConnectivityState.CONNECTED;
		}		
		return true;
	}
	
	public final ConnectivityState getConnectionState() {
		return connectionState;
	}
	
	public final void setConnectionState(ConnectivityState connectionState) {
		this.connectionState = connectionState;
	}

}

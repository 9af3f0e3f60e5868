/*
 * Maps any broadcast it receives to a connection state on the shared connectivity module: airplane
 * mode is recorded as AIRPLANE_MODE, and every other case as CONNECTED.
 */
package com.cyvotia.app509797.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.module.ConnectivityModule;
import com.cyvotia.app509797.module.ConnectivityState;
import com.cyvotia.app509797.module.StatsModule;
import com.cyvotia.app509797.util.NetworkUtils;

public class ConnectivityReceiver extends BroadcastReceiver {
	 @Override
     public void onReceive(Context context, Intent intent) { 

		final ConnectivityModule connectivity = SystemManager.getInstance().getConnectivity();
        // The intent's contents are never read; the state comes only from the current airplane
        // mode setting.
        if (NetworkUtils.isAirplaneModeOn(context)) {
        	StatsModule.getStats().info("Airplane mode on");
        	connectivity.setConnectionState(ConnectivityState.AIRPLANE_MODE);
        } else {
        	connectivity.setConnectionState(ConnectivityState.CONNECTED);
        }
				 
	 }
}

/*
 * The connectivity states tracked by ConnectivityModule: connected or in airplane mode.
 */
package com.cyvotia.app509797.module;

public enum ConnectivityState {
	CONNECTED,
	AIRPLANE_MODE	
}

/*
 * Plain stand-in for the Socialize SDK (com.socialize), which no registry serves. It is not the
 * real service: nothing signs in or goes over the network.
 */
package com.socialize.util;

/**
 * String checks.
 */
public final class StringUtils {
	private StringUtils() {
	}

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}

package com.cyvotia.app509797.cache;

import android.content.Context;

import com.cyvotia.app509797.R;

/**
 * Names the result codes of cache and download operations: plain names for logs, and text from
 * the string resources for the user. Success is (code &amp; 0x11000000) == 0x01000000.
 */
public final class CacheStatusFormatter {

	private static final int[] CODES = {
		0x01000000, 0x01000001, 0x01000010, 0x01000011, 0x01111111, 0x00000100,
		0x10000000, 0x10000001, 0x10000010, 0x10000011, 0x10000100, 0x10000101,
		0x10000111, 0x10001000, 0x10001001, 0x10001010, 0x10001011, 0x10001110
	};

	private static final String[] NAMES = {
		"success", "fetched", "already in memory", "from the cache file", "not loaded yet", "expired",
		"failure", "not found", "out of memory", "I/O error", "other error", "no loader",
		"parse error", "connect timeout", "malformed url", "too large", "parser set-up or database error", "no connection"
	};

	private static final int[] TEXTS = {
		R.string.status_success, R.string.status_fetched, R.string.status_in_memory,
		R.string.status_from_cache, R.string.status_not_loaded, R.string.status_expired,
		R.string.status_failure, R.string.status_not_found, R.string.status_out_of_memory,
		R.string.status_io_error, R.string.status_other_error, R.string.status_no_loader,
		R.string.status_parse_error, R.string.status_connect_timeout, R.string.status_malformed_url,
		R.string.status_too_large, R.string.status_setup_error, R.string.status_no_connection
	};

	private CacheStatusFormatter() {
	}

	/**
	 * For logs, e.g. "fetched (0x01000001)".
	 */
	public static String format(int code) {
		int i = indexOf(code);
		return (i < 0 ? "unknown" : NAMES[i]) + " (0x" + String.format("%08x", code) + ")";
	}

	/**
	 * Text for the user. A code outside the table reads as plain success or failure.
	 */
	public static String format(Context context, int code) {
		int i = indexOf(code);
		if (i < 0) {
			return context.getString((code & 0x11000000) == 0x01000000 ? R.string.status_success : R.string.status_failure);
		}
		return context.getString(TEXTS[i]);
	}

	private static int indexOf(int code) {
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i] == code) {
				return i;
			}
		}
		return -1;
	}
}

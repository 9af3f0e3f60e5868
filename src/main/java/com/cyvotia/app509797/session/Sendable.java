package com.cyvotia.app509797.session;

import java.io.IOException;

/**
 * Implementations also return true when sending is skipped, as SessionReporter does.
 */
public interface Sendable {
	/**
	 * Send the thing.
	 * @return true when things were successfully sent.
	 */
	boolean send() throws IOException;
}

/*
 * Starts session reporting. It restores the saved session queue, prepares the reporter and starts
 * a daemon sender thread. It then records a new session, saves it, queues it and wakes the sender.
 * The sender receives this module and can reach the package-visible queue and reporter.
 */
package com.cyvotia.app509797.module;

import android.content.Context;

import com.cyvotia.app509797.session.Sendable;
import com.cyvotia.app509797.session.Session;
import com.cyvotia.app509797.session.SessionQueue;
import com.cyvotia.app509797.session.api.SessionReporter;

import java.io.IOException;

public final class SessionModule extends Module {
	
	SessionQueue sessionQueue;
	Sendable sessionReporter;
	private SessionSender sessionThread = null;

	@Override
	protected final boolean initialize(Context context) throws IOException {

		sessionQueue = new SessionQueue();
		sessionQueue.restore(context);
		
		sessionReporter = new SessionReporter();
		((SessionReporter) sessionReporter).buildUrl();
		
		// Stops a sender left over from an earlier start before replacing it.
		if (sessionThread != null) {
			sessionThread.shutdown();
		}
		sessionThread = new SessionSender(this, context);
		sessionThread.setDaemon(true);
		sessionThread.start();
		
		Session session = new Session();
		session.start();
		session.save(context);
		sessionQueue.enqueue(session);
		
		sessionThread.wakeUp();
		return true;
	}
	
	@Override
	protected final void shutdown(Context context) {
		if (sessionThread != null) {
			sessionThread.shutdown();
			sessionThread = null;
		}
	}
}

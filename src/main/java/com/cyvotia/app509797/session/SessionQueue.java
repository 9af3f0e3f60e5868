/*
 * Holds sessions in FIFO order for later sending and rebuilds the queue from saved files. restore
 * lists the app files directory through SessionFileFilter, loads a Session keyed by each file
 * name, and enqueues it.
 */
package com.cyvotia.app509797.session;

import android.content.Context;

import com.cyvotia.app509797.error.ErrorLogger;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {
		
	private Queue queue = new ConcurrentLinkedQueue();
	
	public final synchronized void enqueue(final Session session) {
		queue.add(session);
	}

	public final synchronized Session dequeue() {
		return (Session) queue.poll();
	}
	
	public final synchronized void restore(final Context context) {
		final File[] files = context.getFilesDir().listFiles(new SessionFileFilter());
		if (files != null) {
			for (File file : files) {
				try {
					final Session session = new Session(file.getName());
					session.load(context);
					queue.add(session);
				} catch (Exception e) {
					ErrorLogger.reportError(e);
				}
			}
		}
	}
	
	public final boolean isEmpty() {
		return queue.isEmpty();
	}

}

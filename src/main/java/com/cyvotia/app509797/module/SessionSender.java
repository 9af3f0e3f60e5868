package com.cyvotia.app509797.module;

import android.content.Context;

import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.session.Session;

/**
 * Thread for checking sessions and adding them to the log.
 */
final class SessionSender extends Thread {
    /**
     * Holds the context because destroying a session needs it.
     */
    private Context context;
    final                   SessionModule manager;
    /**
     * True from creation, so a shutdown() that comes before run() begins is not undone.
     */
    private boolean running = true;

    /**
     * Ctor
     * 
     * @param manager
     *            The {@link SessionModule}
     * @param context
     */
    public SessionSender(SessionModule manager, Context context) {
        super("Session Sender");
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        // Drains the queue, then sleeps until wakeUp() or shutdown() calls notifyAll(); the outer
        // loop repeats until shutdown() clears running.
        while (running) {
            while (!this.manager.sessionQueue.isEmpty()) {
                // Re-checked before each session so shutdown() stops the drain after the session
                // in progress.
                if (!running) {
                    break;
                }
                
                Session next = this.manager.sessionQueue.dequeue();
                if (this.manager.sessionReporter != null) {
                    try {
                        StatsModule.getStats().info("Recording session " + next.getStartTime());
                        // a successful send means the session can be destroyed
                        if (this.manager.sessionReporter.send()) {
                            StatsModule.getStats().info("Destroying session " + next.getStartTime());
                            // A session is destroyed only after a successful send; when send()
                            // returns false or throws, it is left in place.
                            next.deleteFile(context);
                        }
                    } catch (Exception e) {
                        // One failing session is logged and the loop moves on to the next.
                        ErrorLogger.logWarning("Failed to record session", e);
                    }
                } else {
                    StatsModule.getStats().warn("No transport for session recording");
                }
            }

            synchronized(this) {
                // this will wait forever, until awoken; a session queued since the drain is sent
                // first, as its wakeUp() may have come before this wait
                if (running && this.manager.sessionQueue.isEmpty()) {
                    try {
                        // An interrupt simply ends the wait; the loop re-checks the queue and
                        // running.
                        this.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }
    
    /**
     * Tell this thread to stop doing what it's doing.
     */
    public final synchronized void shutdown() {
        running = false;
        this.notifyAll();
    }
    
    /**
     * Wake up this thread so it knows there are new sessions to swap
     */
    public final synchronized void wakeUp() {
        this.notifyAll();
    }
}

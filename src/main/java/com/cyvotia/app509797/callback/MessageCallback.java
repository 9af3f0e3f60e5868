package com.cyvotia.app509797.callback;

/**
 * Receives a text message from a task.
 */
public interface MessageCallback {
    /**
     * Receives the text of a message sent by a task.
     */
    public void onMessage(String message);
}

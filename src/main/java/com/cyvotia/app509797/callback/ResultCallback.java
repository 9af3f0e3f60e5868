package com.cyvotia.app509797.callback;

/**
 * For async communication, where jobs can fail or have intermittent progress
 */
public interface ResultCallback extends MessageCallback {
    /**
     * Also receives plain text messages through MessageCallback. Every event carries an Integer
     * code.
     */
    public void onError(Exception exception, Integer code);
    public void onSuccess(Object result, Integer code);
    public void onProgress(Object progress, Integer code);
}

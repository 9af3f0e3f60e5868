package com.cyvotia.remote;

/**
 * The generated callback stub under the name the app's code uses.
 */
public abstract class AudioCallbackBinder extends IAudioCallback.Stub {
}

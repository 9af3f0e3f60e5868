package com.cyvotia.remote;

/**
 * The generated service stub under the name the app's code uses.
 */
public abstract class AudioServiceBinder extends IAudioService.Stub {
}

/*
 * Picks a cache directory provider by platform version and keeps it until shutdown; initialize
 * always reports success, and the getter returns null before initialize or after shutdown.
 */
package com.cyvotia.app509797.module;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app509797.cache2.CacheDirProvider;
import com.cyvotia.app509797.cache2.ExternalCacheDir;
import com.cyvotia.app509797.cache2.SdCardCacheDir;

/**
 * Handles the decision of which {@link CacheDirProvider} to use, based on the
 * platform version.
 */
public final class TransportPlugin extends Module {

    private CacheDirProvider cacheDirProvider;
    
    @Override
    protected final boolean initialize(Context context) {
        // The choice is made once, so repeated initialize calls keep the same provider until
        // shutdown clears it.
        if (cacheDirProvider == null) {
            // ECLAIR_MR1 is API level 7, so level 8 and above get ExternalCacheDir and older
            // platforms get SdCardCacheDir.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                cacheDirProvider = new ExternalCacheDir();
            } else {
                cacheDirProvider = new SdCardCacheDir();
            }
        }
        
        return true;
    }

    @Override
    protected final void shutdown(Context context) {
        cacheDirProvider = null;
    }

    
    public final CacheDirProvider getCacheDirProvider() {
        return cacheDirProvider;
    }
    
}

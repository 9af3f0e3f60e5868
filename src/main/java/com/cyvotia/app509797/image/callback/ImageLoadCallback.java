/*
 * Receives progress and outcome reports from a load. Errors go to the error logger, and messages
 * and successes are ignored. Each progress report becomes an empty handler message when the given
 * context is a BaseActivity.
 */
package com.cyvotia.app509797.image.callback;

import android.content.Context;

import com.cyvotia.app509797.activity.BaseActivity;
import com.cyvotia.app509797.callback.ResultCallback;
import com.cyvotia.app509797.error.ErrorLogger;

public final class ImageLoadCallback implements ResultCallback
{

    /**
     * Used only to reach a BaseActivity's handler. With any other context, progress reports do
     * nothing.
     */
    private Context context;
    
    public ImageLoadCallback(Context context)
    {
        this.context = context;
    }
    
    /**
     * @see com.cyvotia.app509797.callback.ResultCallback#onError(java.lang.Exception, java.lang.Integer)
     */
    @Override
    public final void onError( Exception t, Integer flag )
    {
        ErrorLogger.reportError( t );
        
    }

    /**
     * @see com.cyvotia.app509797.callback.ResultCallback#onMessage(java.lang.String)
     */
    @Override
    public final void onMessage( String message )
    {
    }

    /**
     * @see com.cyvotia.app509797.callback.ResultCallback#onProgress(java.lang.Object, java.lang.Integer)
     */
    @Override
    public final void onProgress( Object progress, Integer code )
    {
        // The progress value and code are not passed on; only the fixed message code 10004 is
        // sent.
        if ( this.context instanceof BaseActivity )
        {
            ( (BaseActivity) context ).getHandler().sendEmptyMessage( 10004 );
        }
    }

    /**
     * @see com.cyvotia.app509797.callback.ResultCallback#onSuccess(java.lang.Object, java.lang.Integer)
     */
    @Override
    public final void onSuccess( Object result, Integer code )
    {
    }

}

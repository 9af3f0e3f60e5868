/*
 * Dismisses the dialog whose button was clicked, and checks for a callback to notify afterwards.
 */
package com.cyvotia.app509797.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
    final DialogCallback callback = null;
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        dialog.dismiss();
        
        if ( this.callback != null )
        {
            DialogCallback target = this.callback;
        }
    }
}

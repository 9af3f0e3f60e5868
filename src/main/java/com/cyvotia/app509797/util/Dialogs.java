package com.cyvotia.app509797.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.error.ErrorLogger;

/**
 * Provides some simple dialog techniques that we find ourselves using often.
 */
public final class Dialogs
{
    /**
     * Show a standard error dialog.  No thread requirements.
     * @param context
     * @param message
     */
    public static final void showError(final Context context, final CharSequence message)
    {
        // Failures while building or showing are reported, not thrown, so the caller gets no sign
        // that no dialog appeared.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Not cancelable, so only the OK button closes it.
            builder.setMessage(message)
              .setTitle("Error")
              .setIcon(R.drawable.error)
              .setCancelable(false)
              .setPositiveButton("OK", new DismissListener());
            builder.create().show();
        } catch ( Exception e ) {
            ErrorLogger.reportError(e);
        }
    }
}

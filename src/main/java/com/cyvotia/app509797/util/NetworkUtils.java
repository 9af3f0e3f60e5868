package com.cyvotia.app509797.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.security.GeneralSecurityException;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;

import com.cyvotia.app509797.error.ErrorLogger;

/**
 * Network state checks and the HTTP client whose https connections go through TlsSocketFactory.
 */
public final class NetworkUtils
{
    /**
     * True when the active network is connected.
     */
    public static final boolean isConnected(final Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static final boolean isNetworkAvailable(final Context context)
    {
        return isConnected(context);
    }

    /**
     * True when airplane mode is on.
     */
    public static final boolean isAirplaneMode(final Context context)
    {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static final boolean isAirplaneModeOn(final Context context)
    {
        return isAirplaneMode(context);
    }

    /**
     * A client whose https scheme uses TlsSocketFactory. If that factory cannot be made, the
     * error is reported and the client keeps its default https scheme.
     */
    public static final HttpClient createHttpClient()
    {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            client.getConnectionManager().getSchemeRegistry().register(
                    new Scheme("https", new TlsSocketFactory(null), 443));
        } catch (GeneralSecurityException e) {
            ErrorLogger.reportError(e);
        }
        return client;
    }

    /**
     * True for the 2xx codes.
     */
    public static final boolean isSuccessStatusCode(final int statusCode)
    {
        return statusCode >= 200 && statusCode < 300;
    }
}

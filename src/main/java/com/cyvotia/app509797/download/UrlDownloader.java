/*
 * Opens any URL that the platform URLConnection supports, with 20-second connect and read
 * timeouts, and hands the stream to the BaseDownloader copy loop. It sets no content length, so
 * progress is shown in kilobytes and the size limit is only enforced while reading; init and
 * shutdown do nothing.
 */
package com.cyvotia.app509797.download;

import android.content.Context;

import com.cyvotia.app509797.callback.MessageCallback;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.module.StatsModule;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public final class UrlDownloader extends BaseDownloader {
	
	/**
	 * In milliseconds, as URLConnection.setConnectTimeout expects.
	 */
	private int connectTimeout = 20000;
	private int readTimeout = 20000;
	
	public UrlDownloader(Context c) {
		super(c);
	}

	@Override
	public final void shutdown(Context c) {
	}

	@Override
	public final DownloadResult open(String url, MessageCallback callback) {
		DownloadResult res = new DownloadResult();
		try {
			StatsModule.getStats().info("Opening URL ["+url+"]");
			URL urlObj = new URL(url);
			URLConnection connection = urlObj.openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// The connection is made here; for HTTP, a 404 surfaces as FileNotFoundException,
			// which is caught below.
			res.stream = connection.getInputStream();
			res.status = 16777217;	
		} catch (MalformedURLException e) {
			ErrorLogger.logWarning("Invalid URL "+url, e);
			res.status = 268439553;
		} catch (ConnectTimeoutException e) {
			ErrorLogger.logWarning("Connection timeout "+url, e);
			res.status = 268439552;
		} catch (FileNotFoundException e) {
			ErrorLogger.logWarning("Resource not found "+url, e);
			res.status = 268435457;
		} catch (IOException e) {
			ErrorLogger.logWarning("Connection failure "+url, e);
			res.status = 268435473;
		}		
		return res;
	}

	@Override
	public final void init(Context c) {
	}

}

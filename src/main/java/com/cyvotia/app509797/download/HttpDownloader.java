/*
 * Opens HTTP and HTTPS sources with the Apache HttpClient for the BaseDownloader copy loop. init
 * must run before open, because it builds the shared connection manager and the parameters, with
 * timeouts read from the app configuration. Each open builds a client over that manager, applies
 * the system proxy when one is set, sends a GET that accepts feed media types, and maps the
 * response or the exception to a status code; shutdown closes the manager.
 */
package com.cyvotia.app509797.download;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.callback.MessageCallback;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.module.StatsModule;
import com.cyvotia.app509797.util.Strings;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Downloader module that uses HTTP connection to perform downloads
 */
public final class HttpDownloader extends BaseDownloader {
	/**
	 * Static, so all instances share it and each init replaces it.
	 */
	private static ThreadSafeClientConnManager connectionManager;
	private HttpParams params;
	
	public HttpDownloader(Context c) {
		super(c);
	}

	@Override
	public final void init(Context c) {
		
		params = new BasicHttpParams();
		params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		
		// Both timeouts are in milliseconds, 10000 when the configuration has no value.
		int connectionTimeout = SystemManager.getInstance().getConfiguration().getConfigStore().getInt("net.connection.timeout", 10000);
		int dataTimeout = SystemManager.getInstance().getConfiguration().getConfigStore().getInt("net.data.timeout", 10000);
		
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// The feed scheme is sent as plain HTTP on port 80.
		registry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	
		connectionManager = new ThreadSafeClientConnManager(params, registry);
		// Set after the manager is built, but on the same params object that each client in open
		// receives.
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
		HttpConnectionParams.setSoTimeout(params, dataTimeout);
	}
	
	@Override
	public final void shutdown(Context c) {
		if (null != connectionManager) connectionManager.shutdown();
	}

	@Override
	public final DownloadResult open(String url, MessageCallback callback) {
		DownloadResult res = new DownloadResult();
		
		try {
			// A new client for each call; only the connection manager and its pool are shared.
			HttpClient httpClient = new DefaultHttpClient(connectionManager, params);
			
			if (!Strings.isBlank(Proxy.getDefaultHost())) {
				HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort()); 
				StatsModule.getStats().info("Using http proxy ["+proxy.getHostName() +":"+proxy.getPort()+"]");
				httpClient.getParams().setParameter("http.route.default-proxy", proxy);
			} else {
				// Removed when no proxy is set, so that a proxy set earlier on these parameters is
				// not reused.
				httpClient.getParams().removeParameter("http.route.default-proxy");
			}

			HttpGet request = new HttpGet(url);
			
			if (null != callback) callback.onMessage(context.getString(R.string.net_connecting));

			StatsModule.getStats().debug(getClass().getSimpleName()+" Executing http get ["+url+"]");
			
			request.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
			HttpResponse response = httpClient.execute(request);
			int status = response.getStatusLine().getStatusCode();
			
			StatsModule.getStats().debug("Got http response ["+status+"]");
			
			if (status == HttpStatus.SC_OK) {
				long length = response.getEntity().getContentLength();
				
				// An unknown length of -1 passes this check; the copy loop then enforces the limit
				// while reading.
				if (length > getMaxSize()) {
					// maximum file size exceeded
					res.status = 268439568; 
				} else {
					res.status = 16777217;
					res.contentLength = length;
					res.stream = response.getEntity().getContent();
				}
			} else if (status == HttpStatus.SC_NOT_FOUND) {
				res.status = 268435457;
			} else {
				// Any status other than 200 or 404, such as 500, ends here.
				res.status = 268435712;
			}						
			// A body that is not handed on is not read, so its connection is given back.
			if (res.stream == null) request.abort();
		} catch (OutOfMemoryError e) {
			res.status = 268435472;
			ErrorLogger.logWarning("Out of memory loading image from "+url, e);
		} catch (MalformedURLException e) {
			ErrorLogger.logWarning("Invalid URL "+url, e);
			res.status = 268439553;
		} catch (ConnectTimeoutException e) {
			ErrorLogger.logWarning("Connection timeout "+url, e);
			// ConnectTimeoutException is an IOException, so it must be caught before the general
			// IOException to get its own code instead of the connection-failure code.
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

}

/*
 * Reports a session to the server as one HTTP GET. buildUrl must run first: it reads the config
 * store and app config, then either disables the reporter or builds the signed URL that send
 * requests. send returns true when disabled or on HTTP 200, and false on any other status.
 */
package com.cyvotia.app509797.session.api;

import android.net.Uri;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.config.AppConfig;
import com.cyvotia.app509797.module.StatsModule;
import com.cyvotia.app509797.session.Sendable;
import com.cyvotia.app509797.util.Md5Util;
import com.cyvotia.app509797.util.Strings;

import java.io.IOException;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class SessionReporter implements Sendable {
	
	private String url;
	private boolean enabled = true;
	
	public final void buildUrl() {
		final AppConfig appConfig = SystemManager.getInstance().getConfiguration().getAppConfig();
		// Disabled when the "session.enabled" flag is false or the server host fails
		// Strings.isNullString. Nothing in this class sets enabled back to true.
		if (!SystemManager.getInstance().getConfiguration().getConfigStore().getBoolean("session.enabled") || Strings.isNullString(appConfig.getServerHost())) {
			enabled = false;
		} else {
			final String deviceId = appConfig.getDeviceId();
			final int appId = appConfig.getAppId();
			final String buildId = appConfig.getBuildId();
			
			// request signature sent as the "k" parameter
			final String magicToken = Md5Util.md5("SESSION_SALT_PLACEHOLDER" + deviceId + appId).toUpperCase();

			// With no root setting this gives host +
			// "/analytics/log_application_download?udid=…&app=…&build=…&k=…". The udid and build
			// values are URL-encoded.
			url = appConfig.getServerHost() + SystemManager.getInstance().getConfiguration().getConfigStore().getStringOrDefault("session.url.root", "/analytics/log_application_download") + "?udid=" + Uri.encode(deviceId) + "&app=" + appId + "&build=" + Uri.encode(buildId) + "&k=" + magicToken;
		}
	}
	
	@Override
	public final boolean send() throws IOException {
		if (!enabled) {
			// A disabled reporter counts as sent, and no network call is made.
			return true;
		}		

		DefaultHttpClient client = null;
		try {
			client = new DefaultHttpClient();

			StatsModule.getStats().info("Calling session api [" + url + "]");
			
			final HttpGet request = new HttpGet(url);
	        final Integer sc = client.execute(request).getStatusLine().getStatusCode();
	        if (sc == HttpStatus.SC_OK) {
	        	return true;
	        } else {
	        	StatsModule.getStats().warn("Session api responded with [" + sc + "].  Session will be queued");
	        }
		} finally {
			// Runs on every exit path, including when execute throws an IOException that then
			// propagates, so the client's connections are always released.
			client.getConnectionManager().shutdown();
		}	    
	    
        return false;
	}
}

/*
 * Loads the app's configuration in order: first the property store, then config.json from assets.
 * When config.live.enabled is set, a live config.json fetched from the configured server host
 * replaces the asset version. Both results stay cached until shutdown clears them, so the next
 * start loads afresh.
 */
package com.cyvotia.app509797.module;

import android.content.Context;

import com.cyvotia.app509797.config.AppConfig;
import com.cyvotia.app509797.config.AppProperties;
import com.cyvotia.app509797.config.AssetConfigSource;
import com.cyvotia.app509797.config.LiveConfigSource;
import com.cyvotia.app509797.download.FallbackDownloader;
import com.cyvotia.app509797.download.HttpDownloader;
import com.cyvotia.app509797.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigModule extends Module {
	
	private AppProperties configStore;
	private AppConfig appConfig;
	private FallbackDownloader liveProvider;
	
	@Override
	protected final boolean initialize(Context context) throws IOException, JSONException {
		// Reloads only when either piece is missing, which after shutdown is always the case.
		if (appConfig == null || configStore == null) {
			configStore = AppProperties.getInstance();
			configStore.loadConfig(context);
			
			// load config from assets
			appConfig = new AssetConfigSource("config.json").load(context);
			
			// override with live config when enabled
			if (configStore.getBoolean("config.live.enabled")) {
				String host = appConfig.getServerHost();
				// The app config's build id names the live config to download.
				String buildId = appConfig.getBuildId();
				LiveConfigSource liveSource = new LiveConfigSource("config.json", host, buildId);
				liveSource.init(context);
				
				HttpDownloader httpProvider = new HttpDownloader(context);
				UrlDownloader fileProvider = new UrlDownloader(context);
				liveProvider = new FallbackDownloader(httpProvider, fileProvider);
				liveProvider.init(context);
				
				liveSource.setDownloader(liveProvider);
				// Cache age in minutes is taken from config.max.life, or -1 when the property is
				// absent.
				liveSource.setCacheMaxAgeMinutes(configStore.getLong("config.max.life", -1l));
				// The asset config is replaced entirely by whatever the live source returns.
				appConfig = liveSource.load(context);
			}
		}
		return true;
	}
	
	@Override
	protected final void shutdown(Context context) {
		configStore = null;
		appConfig = null;
		// Only created when live config was enabled during initialize.
		if (liveProvider != null) {
			liveProvider.shutdown(context);
		}
	}

	public final AppConfig getAppConfig() {
		return appConfig;
	}
	
	public final AppProperties getConfigStore() {
		return configStore;
	}

}

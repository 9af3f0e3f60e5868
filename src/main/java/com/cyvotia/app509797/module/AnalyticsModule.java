/*
 * Wires up two crash and usage reporting services from configuration. initialize starts
 * Crittercism with the id and two keys from the config store and attaches app metadata. Flurry
 * sessions follow the module's session hooks, with sessionStarted recording whether onSessionStart
 * opened one. logError and onSessionEnd do nothing unless Flurry is enabled and a session is open,
 * and the flurry.enabled flag is reread on every call.
 */
package com.cyvotia.app509797.module;

import android.content.Context;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.config.AppConfig;
import com.cyvotia.app509797.config.AppProperties;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.util.StackTraces;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AnalyticsModule extends Module {
	
	private static final AnalyticsModule instance = new AnalyticsModule();
	
	private String flurryId = null;
	private boolean sessionStarted = false;
	
	@Override
	protected final boolean initialize(Context applicationContext) {
		// Caches the Flurry id now so that onSessionStart reuses it.
		getFlurryId();
		String crittercismId = SystemManager.getInstance().getConfiguration()
				.getConfigStore().getProperty("crittercism.id");
		String appSecret = SystemManager.getInstance().getConfiguration()
				.getConfigStore().getProperty("crittercism.key");
		String urlSecret = SystemManager.getInstance().getConfiguration()
				.getConfigStore().getProperty("crittercism.secret");
		Crittercism.init(applicationContext.getApplicationContext(),
				crittercismId, appSecret, urlSecret);			
		try {
			AppConfig appConfig = SystemManager.getInstance().getConfiguration().getAppConfig();
			int appId = appConfig.getAppId();
			// Metadata is attached only for a positive app id; any failure while building or
			// sending it is reported and does not fail initialization.
			if (appId > 0) {
				JSONObject appvalues = new JSONObject();
				appvalues.put("APP_ID", String.valueOf(appId));
				appvalues.put("BUILD_ID", appConfig.getBuildId());
				appvalues.put("USER_ID", appConfig.getUser());
				appvalues.put("Display name", appConfig.getDisplayName());
				appvalues.put("Revision", appConfig.getVersionName());
				
				Crittercism.setMetadata(appvalues);
			}
		} catch (Exception e) {
			ErrorLogger.reportError(e);
		}
		return true;
	}

	public final void logError(Throwable e) {
		if (isFlurryEnabled()) {
			if (sessionStarted) {
				String errorMessage = e.getMessage();
				// Exceptions without a message are reported under their class's simple name, for
				// example a bare NullPointerException as "NullPointerException".
				if (errorMessage == null) {
					errorMessage = e.getClass().getSimpleName();
				}
				String stackTrace = StackTraces.stackTraceToString(e);
				// Keeps the first 255 characters, so a 1000-character trace is sent as characters
				// 0 to 254.
				if (stackTrace != null && stackTrace.length() > 255) {
					stackTrace = stackTrace.substring(0, 255);
				}
				FlurryAgent.onError(errorMessage, stackTrace, e.getClass()
							.getSimpleName());
			}
		}
	}
	
	@Override
	public final void onSessionStart(Context context) {
		super.onSessionStart(context);
		if (isFlurryEnabled()) {
			StatsModule.getStats().info("Flurry start session");
			FlurryAgent.onStartSession(context, getFlurryId());
			// log the SESSION event with the app metadata
			AppConfig appConfig = SystemManager.getInstance()
					.getConfiguration().getAppConfig();
			int appId = appConfig.getAppId();
			if (appId > 0) {
				// Same five fields as the Crittercism metadata, sent as the parameters of the
				// SESSION event.
				Map<String, String> appvalues = new HashMap<String, String>();
				appvalues.put("APP_ID", String.valueOf(appId));
				appvalues.put("BUILD_ID", appConfig.getBuildId());
				appvalues.put("USER_ID", appConfig.getUser());
				appvalues.put("Display name", appConfig.getDisplayName());
				appvalues.put("Revision", appConfig.getVersionName());

				FlurryAgent.logEvent("SESSION", appvalues);
			}
			// Set only when Flurry is enabled, so logError and onSessionEnd stay silent for
			// sessions that were never opened.
			sessionStarted = true;
		}
	}

	@Override
	public final void onSessionEnd(Context context) {
		super.onSessionEnd(context);
		if (isFlurryEnabled()) {
			// Prevents ending a session twice, or ending one that was never started.
			if (sessionStarted) {
				StatsModule.getStats().info("Flurry end session");
				FlurryAgent.onEndSession(context);
				sessionStarted = false;
			}
		}
	}
	
	private final String getFlurryId() {
		if (flurryId == null) {
			flurryId = SystemManager.getInstance().getConfiguration().getConfigStore().getProperty("flurry.id");
		}
		return flurryId;		
	}
	
	/**
	 * Returns false while the configuration has no property store.
	 */
	private static boolean isFlurryEnabled() {
		AppProperties store = SystemManager.getInstance().getConfiguration().getConfigStore();
		return store != null ? store.getBoolean("flurry.enabled") : false;
	}
}

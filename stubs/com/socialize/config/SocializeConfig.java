/*
 * Plain stand-in for the Socialize SDK (com.socialize), which no registry serves. It is not the
 * real service: nothing signs in or goes over the network.
 */
package com.socialize.config;

import java.util.Properties;

/**
 * Keeps the settings it is given as properties.
 */
public class SocializeConfig {
	public static final String CONSUMER_KEY = "socialize.consumer.key";
	public static final String CONSUMER_SECRET = "socialize.consumer.secret";
	public static final String FACEBOOK_APP_ID = "facebook.app.id";

	private final Properties properties = new Properties();

	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public void setSocializeCredentials(String consumerKey, String consumerSecret) {
		setProperty(CONSUMER_KEY, consumerKey);
		setProperty(CONSUMER_SECRET, consumerSecret);
	}

	public void setFacebookAppId(String appId) {
		setProperty(FACEBOOK_APP_ID, appId);
	}
}

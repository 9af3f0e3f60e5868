/*
 * Plain stand-in for the Socialize SDK (com.socialize), which no registry serves. It is not the
 * real service: nothing signs in or goes over the network.
 */
package com.socialize.entity;

/**
 * Something users can share or comment on: a key, a display name and free metadata.
 */
public class Entity {
	private final String key;
	private final String displayName;
	private String metaData;

	private Entity(String key, String displayName) {
		this.key = key;
		this.displayName = displayName;
	}

	public static Entity newInstance(String key, String displayName) {
		return new Entity(key, displayName);
	}

	public String getKey() {
		return key;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getMetaData() {
		return metaData;
	}

	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}
}

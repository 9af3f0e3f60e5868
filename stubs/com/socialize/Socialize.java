/*
 * Plain stand-in for the Socialize SDK (com.socialize), which no registry serves. It is not the
 * real service: nothing signs in or goes over the network.
 */
package com.socialize;

import com.socialize.config.SocializeConfig;
import com.socialize.ui.SocializeUI;

/**
 * Entry point: the one service with its config, and the UI helper.
 */
public final class Socialize {
	private static final Socialize instance = new Socialize();
	private static final SocializeUI ui = new SocializeUI();

	private final SocializeConfig config = new SocializeConfig();

	private Socialize() {
	}

	public static Socialize getSocialize() {
		return instance;
	}

	public static SocializeUI getSocializeUI() {
		return ui;
	}

	public SocializeConfig getConfig() {
		return config;
	}
}

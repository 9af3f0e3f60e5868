/*
 * Callback that acts on one URL, and LinkWebViewClient picks which one to invoke.
 */
package com.cyvotia.app509797.web;

public interface UrlHandler {
	void handle(String url);
}

/*
 * Wraps a fixed URL string that is handed to Fetcher.fetch as its UrlSource.
 */
package com.cyvotia.app509797.fetch;

public final class UrlHolder implements UrlSource {

	private String url;
	
	public UrlHolder(String url) {
		this.url = url;
	}
	
	@Override
	public final String getUrl() {
		return this.url;
	}
}

/*
 * Supplies the URL string that Fetcher.fetch downloads and names in its error log.
 */
package com.cyvotia.app509797.fetch;

public interface UrlSource {

	public String getUrl();
}

package com.cyvotia.app509797.download;

import android.content.Context;

import com.cyvotia.app509797.callback.MessageCallback;

import java.io.OutputStream;

/**
 * Results are int status codes. A code counts as success when masking it with 0x11000000 gives
 * 16777216, as with 16777217. Callers must call init before use and shutdown afterwards.
 */
public interface Downloader {

	/**
	 * Initializes downloader module
	 * @param c
	 */
	public void init(Context c);
	
	/**
	 * Initiates download of the file and saves results to passed {@link OutputStream}
	 * @param destination OutputStream where downloaded data will be stored to
	 * @return integer code indicating result to download
	 */
	public int download(String url, OutputStream destination, MessageCallback callback);
	
	/**
	 * Can be used to get direct access to downloaded streams
	 * @param url url to download
	 * @param callback callback
	 * @return integer code indicating result to download and InputStream to read downloaded data
	 */
	public DownloadResult open(String url, MessageCallback callback);
	
	/**
	 * Shuts downloader down
	 * @param c
	 */
	public void shutdown(Context c);
}

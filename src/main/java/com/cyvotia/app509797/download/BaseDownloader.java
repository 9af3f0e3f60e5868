/*
 * Shared download loop for downloader modules. A subclass opens the source via open, then download
 * copies the stream into the caller's OutputStream in buffered chunks, reporting progress and
 * stopping once a byte limit is passed. When open does not report success, its status code is
 * returned unchanged.
 */
package com.cyvotia.app509797.download;

import android.content.Context;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.callback.MessageCallback;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.module.StatsModule;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Base class for all downloader modules {@link Downloader} 
 */
public abstract class BaseDownloader implements Downloader {
	private final NumberFormat percentFormat = new DecimalFormat("##0");
	private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");
	
	protected Context context;
	
	/**
	 * Byte limit for one download, 5242880 bytes being 5 MiB; zero or negative disables it.
	 */
	private long maxSize = 5242880;
	private int bufferSize = 4096;
	
	public BaseDownloader(Context c) {
		this.context = c;
	}

	@Override
	public final int download(String url, OutputStream destination, MessageCallback callback) {
		// I/O error
		int code = 268435473;
		InputStream in = null;
		try {
			DownloadResult result = open(url, callback);			
			
			// For example, 16777217 from a successful open masks to 16777216 and enters the copy
			// loop.
			if ((result.status & 0x11000000) == 16777216) {
				in = result.stream;
				
				if (null != callback) callback.onMessage(context.getString(R.string.net_downloading));
				
				// wrapping into buffered stream
				InputStream buffered = new BufferedInputStream(in, bufferSize);
				
				byte []buffer = new byte[bufferSize];
				int count = 0;
				long received = 0;
				long length = result.contentLength;
				
				// Treated as success once copying starts; an IOException inside the loop resets it
				// to the I/O error code.
				code = 16777217;
				// keeps reading until end of stream, empty reads are skipped
				while ( (count = buffered.read(buffer, 0, buffer.length)) >= 0 ) {
					if (count == 0) continue;
					
					StatsModule.getStats().debug("Read ["+count+"] bytes");
					
					received = received + count;
					
					if (null != callback) {
						if (length > 0) {
							// With a known length, 512 of 2048 bytes shows 25%; an unknown length
							// of -1 shows kilobytes instead, for example 2048 bytes as 2KB.
							String msg = context.getString(R.string.net_downloading)+percentFormat.format((float)received/(float)length*100)+"%";
							callback.onMessage(msg);							
						} else {
							callback.onMessage(context.getString(R.string.net_downloading)+sizeFormat.format((float)received/1024));
						}
					}
					
					// The chunk that crosses the limit is never written, so the destination keeps
					// only the earlier chunks, and the flush after the loop still runs.
					if (maxSize > 0 && received > maxSize) {
						// maximum file size exceeded
						code = 268439568;
						break;
					}
					
					StatsModule.getStats().debug("Writing ["+count+"] bytes");
					destination.write(buffer, 0, count);
				}
				destination.flush();
			} else {
				if (null != callback) callback.onMessage(context.getString(R.string.net_error));
				code = result.status;
			}
		} catch (IOException e) {
			ErrorLogger.reportError(e);
			code = 268435473;
		} finally {
			// Only the stream from a successful open is closed here.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {ErrorLogger.reportError(e);}
			}
		}
		return code;
	}
	
	public final long getMaxSize() {
		return maxSize;
	}

	public final void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	public abstract DownloadResult open(String url, MessageCallback callback);
}

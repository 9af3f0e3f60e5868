package com.cyvotia.app509797.download;

import android.content.Context;

import com.cyvotia.app509797.callback.MessageCallback;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.module.StatsModule;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Allows to use primary downloader module - the fallback module is used when the primary one reports an error.
 * Will not try fallback module when the maximum file size was exceeded
 * or when the primary module ran out of memory.
 */
public final class FallbackDownloader implements Downloader {
	private Downloader primary;
	private Downloader fallback;
	
	public FallbackDownloader(Downloader primary, Downloader fallback) {
		this.primary = primary;
		this.fallback = fallback;
	}

	@Override
	public final int download(String url,
			OutputStream destination, MessageCallback callback) {
		int code;
		try {
			// An exception from the primary is turned into the status 268435712, which lies in the
			// error group and so triggers the fallback.
			code = primary.download(url, destination, callback);
		} catch (Exception e) {
			ErrorLogger.reportError(e);
			code = 268435712;
		}

		// fall back to secondary downloader on errors other than size limit and out of memory
		if ((code & 0x11000000) == 268435456
			&& code != 268439568
			&& code != 268435472) {
			StatsModule.getStats().warn("Primary downloader ["+primary.getClass().getSimpleName()+"] failed, falling back to ["+fallback.getClass().getSimpleName()+"]");
			// drop what the primary wrote before it failed
			if (destination instanceof ByteArrayOutputStream) ((ByteArrayOutputStream) destination).reset();
			// The fallback's result is final and its exceptions are not caught here.
			code = fallback.download(url, destination, callback);
		}
		return code;
	}

	@Override
	public final DownloadResult open(String url, MessageCallback callback) {
		DownloadResult res = new DownloadResult();
		// If primary.open throws, this default status stays and leads to the fallback below.
		res.status = 268435712;
		try {
			res = primary.open(url, callback);
		} catch (Exception e) {
			ErrorLogger.reportError(e);
		}
		// fall back to secondary downloader on errors other than size limit and out of memory
		if ((res.status & 0x11000000) == 268435456
			&& res.status != 268439568
			&& res.status != 268435472) {
			StatsModule.getStats().warn("Primary downloader ["+primary.getClass().getSimpleName()+"] failed, falling back to ["+fallback.getClass().getSimpleName()+"]");
			res = fallback.open(url, callback);
		}
		return res;
	}

	@Override
	public final void init(Context c) {
		primary.init(c);
		fallback.init(c);
	}

	@Override
	public final void shutdown(Context c) {
		primary.shutdown(c);
		fallback.shutdown(c);
	}

}

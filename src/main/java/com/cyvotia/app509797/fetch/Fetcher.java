/*
 * Downloads a URL into memory and, when the downloader's result passes a bit test, hands the bytes
 * to a subclass parser. fetch gets a fresh Flags from the subclass's createFlags and stores the
 * downloader's returned int in it. It then calls parse on a stream over the buffer. A parse
 * failure is logged and overwrites the int with a fixed code chosen by exception type. The same
 * Flags object is returned whether or not parsing ran.
 */
package com.cyvotia.app509797.fetch;

import com.cyvotia.app509797.callback.ResultCallback;
import com.cyvotia.app509797.download.Downloader;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.module.StatsModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class Fetcher {

	private Downloader downloader;
	
	public Fetcher(Downloader downloader) {
		this.downloader = downloader;
	}
	
	public final Flags fetch(UrlSource downloadSource, ResultCallback callback) {
		Flags flags = this.createFlags();
		String urlString = downloadSource.getUrl();
		
		OutputStream outputStream = new ByteArrayOutputStream();
		// If download throws, the finally block still closes the buffer and the exception leaves
		// fetch, so data is null only on a path that never reaches parse.
		byte[] data = null;
		try {
			StatsModule.getStats().debug("Writing data to memory buffer");
			flags.setFlags(this.downloader.download(urlString, outputStream, callback));
			data = ((ByteArrayOutputStream)outputStream).toByteArray();
			StatsModule.getStats().debug("Data written to memory buffer");
		}
		finally {
			try {
				outputStream.close();
			}
			catch (IOException ioe) {
				ErrorLogger.reportError(ioe);
			}
		}
		
		// parse only when the download result bits report success
		if ((flags.getFlags() & 0x11000000) == 0x01000000) {
			// Worked bits: 0x01000000 masked by 0x11000000 stays 0x01000000, so it parses; the
			// starting value 0x10000000 masks to 0x10000000, so it does not.
			InputStream inputStream = new ByteArrayInputStream(data);
			try {
				this.parse(flags, downloadSource, inputStream);
			} catch (SAXException e) {
				flags.setFlags(0x10000111);
				ErrorLogger.reportError(e);
			} catch (DOMException e) {
				flags.setFlags(0x10000111);
				ErrorLogger.reportError(e);
			} catch (ParserConfigurationException e) {
				flags.setFlags(0x10001011);
				ErrorLogger.reportError(e);
			} catch (Exception e) {
				ErrorLogger.logError("Connection failure " + downloadSource.getUrl(), e);
				flags.setFlags(0x10000011);
			}
			finally {
				try {
					inputStream.close();
				}
				catch (IOException ioe) {
					ErrorLogger.reportError(ioe);
				}
			}
		}
		return flags;
	}

	public abstract void parse(Flags flags, UrlSource downloadSource, InputStream inputStream) throws SAXException, ParserConfigurationException, IOException;
	
	public abstract Flags createFlags();
}

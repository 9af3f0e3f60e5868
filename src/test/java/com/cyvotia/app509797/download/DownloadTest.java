/*
 * Tests the downloaders against the local content server and against stubbed failures. It checks
 * that FallbackDownloader recovers after its primary fails mid-body. It checks HttpDownloader's
 * codes for missing and oversized files and for proxy settings. It checks that UrlDownloader times
 * out against a socket that never answers. within bounds each blocking call to 30 s, so a stuck
 * connection fails the test instead of hanging it.
 */
package com.cyvotia.app509797.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvotia.app509797.AppHost;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.callback.MessageCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	final Context context = RuntimeEnvironment.getApplication();
	static final String WWW = "http://127.0.0.1:" + AppHost.PORT + "/";
	/**
	 * Expected bytes are read straight from the stub file on disk.
	 */
	static final File BLUE = new File("stubs/content/www/images/blue.png");

	@Test
	public void fallbackAfterPartlyWrittenPrimaryLeavesOnlyItsOwnBytes() throws Exception {
		// the primary's connection breaks after the first bytes of the body
		Downloader primary = new BaseDownloader(context) {
			@Override
			public DownloadResult open(String url, MessageCallback callback) {
				DownloadResult res = new DownloadResult();
				// The primary reports the same code the fallback's result is later compared
				// against.
				res.status = 16777217;
				res.stream = new InputStream() {
					int sent;

					@Override
					public int read() throws IOException {
						// The stream yields 8 'x' bytes and then throws, imitating a connection
						// reset mid-body.
						if (sent++ < 8) {
							return 'x';
						}
						throw new IOException("connection reset");
					}
				};
				return res;
			}

			@Override
			public void init(Context c) {
			}

			@Override
			public void shutdown(Context c) {
			}
		};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Falls back to UrlDownloader with a file: URI; the output must equal the file exactly, so
		// the 8 'x' bytes written by the primary must not remain.
		int code = new FallbackDownloader(primary, new UrlDownloader(context)).download(BLUE.toURI().toString(), out, null);
		assertEquals(16777217, code);
		assertArrayEquals(Files.readAllBytes(BLUE.toPath()), out.toByteArray());
	}

	@Test
	public void refusedAndTooLargeAnswersGiveTheirConnectionBack() throws Exception {
		HttpDownloader http = httpDownloader();
		// With a 100-byte limit, blue.png gets a status code different from the one for the
		// missing file.
		http.setMaxSize(100);
		// the pool holds two connections to a host
		for (int i = 0; i < 3; i++) {
			// Three rounds against a pool of two: if either answer kept its connection, a later
			// open would block, and within would fail after 30 s.
			assertEquals(268435457, within(() -> http.open(WWW + "no-such.png", null).status));
			assertEquals(268439568, within(() -> http.open(WWW + "images/blue.png", null).status));
		}
	}

	@Test
	public void proxyRemovedIsNoLongerUsed() throws Exception {
		HttpDownloader http = httpDownloader();
		try {
			// Port 1 on loopback is the proxy, and the connect through it gives the code expected
			// here.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "1");
			assertEquals(268435473, http.open(WWW + "images/blue.png", null).status);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// After the properties are cleared, the same downloader must fetch the full file directly.
		assertEquals(16777217, http.download(WWW + "images/blue.png", out, null));
		assertArrayEquals(Files.readAllBytes(BLUE.toPath()), out.toByteArray());
	}

	@Test
	public void serverThatNeverAnswersTimesOut() throws Exception {
		// Port 0 picks a free port; the socket accepts the connection but never writes anything
		// back.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			UrlDownloader url = new UrlDownloader(context);
			// the download gives up after the downloader's 20 s read timeout
			assertEquals(268435473, within(() -> url.download("http://127.0.0.1:" + silent.getLocalPort() + "/", new ByteArrayOutputStream(), null)));
		}
	}

	private HttpDownloader httpDownloader() throws Exception {
		new AppHost();
		SystemManager.getInstance().getConfiguration().start(context);
		HttpDownloader http = new HttpDownloader(context);
		http.init(context);
		return http;
	}

	/** The call's answer, or a failure when it has none within 30 s. */
	private static int within(Callable<Integer> call) throws Exception {
		ExecutorService worker = Executors.newSingleThreadExecutor();
		try {
			// get throws a TimeoutException after 30 s, and shutdownNow interrupts a worker that
			// is still blocked.
			return worker.submit(call).get(30, TimeUnit.SECONDS);
		} finally {
			worker.shutdownNow();
		}
	}
}

// The replacement of the app's content server (the "cyvotia_host" of config.json) for this
// machine: it serves feeds, images and media, the live config, the session report, login,
// message postage and AdupOn banners from a data folder, on 127.0.0.1 only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small HTTP server standing in for the app's content host. Routes: any file under
 * {@code dataDir/www} by path; {@code GET /config/{build}} from {@code dataDir/configs/{build}.json};
 * {@code GET /analytics/log_application_download} (200 when {@code k} checks, else 403; each
 * report's query is kept in {@link #sessionReports});
 * {@code POST /login} against {@code dataDir/users.properties}; {@code POST /messages} (multipart,
 * stored in the messages folder); {@code GET /adupon/f/...} (an HTML banner).
 */
public final class ContentServer {

	/** The salt that session/api/SessionReporter puts before the udid and app id. */
	private static final String SESSION_SALT = "SESSION_SALT_PLACEHOLDER";

	private final HttpServer http;
	private final File dataDir;
	private final File messagesDir;
	private final AtomicInteger messageCount = new AtomicInteger();
	/** The query of each session report received, in arrival order. */
	public final List<String> sessionReports = Collections.synchronizedList(new ArrayList<String>());

	private ContentServer(int port, File dataDir, File messagesDir) throws IOException {
		this.dataDir = dataDir;
		this.messagesDir = messagesDir;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", guarded(this::serveStatic));
		http.createContext("/config/", guarded(this::serveConfig));
		http.createContext("/analytics/log_application_download", guarded(this::checkSession));
		http.createContext("/login", guarded(this::login));
		http.createContext("/messages", guarded(this::postMessage));
		http.createContext("/adupon/f/", guarded(this::serveBanner));
	}

	/** Starts a server on 127.0.0.1:{@code port} that serves {@code dataDir} and stores messages in {@code messagesDir}. */
	public static ContentServer start(int port, File dataDir, File messagesDir) throws IOException {
		ContentServer server = new ContentServer(port, dataDir, messagesDir);
		server.http.start();
		return server;
	}

	/** Stops the server at once. */
	public void stop() {
		http.stop(0);
	}

	/** Args: optional port (default 18089), data dir (default stubs/content), messages dir (default target/messages). */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
		File data = new File(args.length > 1 ? args[1] : "stubs/content");
		File messages = new File(args.length > 2 ? args[2] : "target/messages");
		start(port, data, messages);
		System.out.println("ContentServer on http://127.0.0.1:" + port + "/ serving " + data.getAbsolutePath());
	}

	private interface Route {
		void handle(HttpExchange exchange) throws IOException;
	}

	/** Answers 500 when a route throws, and always closes the exchange. */
	private static HttpHandler guarded(Route route) {
		return exchange -> {
			try {
				route.handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", "error\n".getBytes(StandardCharsets.UTF_8));
			} finally {
				exchange.close();
			}
		};
	}

	private void serveStatic(HttpExchange exchange) throws IOException {
		File root = new File(dataDir, "www").getCanonicalFile();
		File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
		if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
			sendText(exchange, 404, "not found\n");
		} else {
			send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
		}
	}

	private void serveConfig(HttpExchange exchange) throws IOException {
		String build = exchange.getRequestURI().getPath().substring("/config/".length());
		File file = new File(new File(dataDir, "configs"), build + ".json");
		if (build.isEmpty() || build.contains("/") || build.contains("..") || !file.isFile()) {
			sendText(exchange, 404, "no config for build [" + build + "]\n");
		} else {
			send(exchange, 200, "application/json", Files.readAllBytes(file.toPath()));
		}
	}

	private void checkSession(HttpExchange exchange) throws IOException {
		sessionReports.add(exchange.getRequestURI().getRawQuery());
		Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
		String expected = md5Hex(SESSION_SALT + query.get("udid") + query.get("app")).toUpperCase();
		boolean ok = query.containsKey("udid") && query.containsKey("app") && expected.equals(query.get("k"));
		sendText(exchange, ok ? 200 : 403, ok ? "OK\n" : "bad signature\n");
	}

	private void login(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			sendText(exchange, 405, "POST only\n");
			return;
		}
		Map<String, String> form = parseForm(new String(readBody(exchange), StandardCharsets.UTF_8));
		Properties users = new Properties();
		try (InputStream in = new FileInputStream(new File(dataDir, "users.properties"))) {
			users.load(in);
		}
		String password = users.getProperty(String.valueOf(form.get("username")));
		boolean authenticated = password != null && password.equals(form.get("password"));
		send(exchange, 200, "application/json", ("{\"authenticated\": " + authenticated + "}").getBytes(StandardCharsets.UTF_8));
	}

	private void postMessage(HttpExchange exchange) throws IOException {
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		int at = type.indexOf("boundary=");
		if (!"POST".equals(exchange.getRequestMethod()) || !type.startsWith("multipart/form-data") || at < 0) {
			sendText(exchange, 400, "multipart/form-data POST expected\n");
			return;
		}
		String boundary = type.substring(at + "boundary=".length()).split(";")[0].trim().replace("\"", "");
		// ISO-8859-1 maps each byte to one char, so the parts' bytes survive the round trip.
		String body = "\r\n" + new String(readBody(exchange), StandardCharsets.ISO_8859_1);
		Properties fields = new Properties();
		String photoName = null;
		byte[] photo = null;
		for (String part : body.split("\r\n--" + Pattern.quote(boundary), -1)) {
			int headersEnd = part.indexOf("\r\n\r\n");
			String headers = headersEnd < 0 ? "" : part.substring(0, headersEnd);
			String name = headerParam(headers, "name");
			if (name == null) {
				continue; // the preamble and the closing "--"
			}
			String content = part.substring(headersEnd + 4);
			if ("photo".equals(name)) {
				photoName = headerParam(headers, "filename");
				photo = content.getBytes(StandardCharsets.ISO_8859_1);
			} else {
				fields.setProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		if (!fields.containsKey("message")) {
			sendText(exchange, 400, "missing message\n");
			return;
		}
		messagesDir.mkdirs();
		String id = "message-" + System.currentTimeMillis() + "-" + messageCount.incrementAndGet();
		if (photo != null) {
			String ext = photoName != null && photoName.lastIndexOf('.') > 0 ? photoName.substring(photoName.lastIndexOf('.')) : ".jpg";
			Files.write(new File(messagesDir, id + "-photo" + ext).toPath(), photo);
			fields.setProperty("photo", id + "-photo" + ext);
		}
		try (OutputStream out = new FileOutputStream(new File(messagesDir, id + ".properties"))) {
			fields.store(out, "message posted from " + exchange.getRemoteAddress());
		}
		sendText(exchange, 200, "stored " + id + "\n");
	}

	private void serveBanner(HttpExchange exchange) throws IOException {
		String html = "<html><body style=\"margin:0\"><a href=\"http://127.0.0.1:18089/\">"
				+ "<div style=\"width:320px;height:50px;background:#2266cc;color:#fff;font:bold 18px sans-serif;"
				+ "text-align:center;line-height:50px\">Local test banner</div></a></body></html>\n";
		send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** The value of {@code name="..."} in a part's headers, or null. */
	private static String headerParam(String headers, String param) {
		Matcher m = Pattern.compile("(?i)[; ]" + param + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static Map<String, String> parseForm(String encoded) {
		Map<String, String> result = new HashMap<>();
		if (encoded != null) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return result;
	}

	private static byte[] readBody(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			return in.readAllBytes();
		}
	}

	private static String md5Hex(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String contentType(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		switch (ext) {
			case "xml": return "application/rss+xml; charset=utf-8";
			case "json": return "application/json";
			case "html": case "htm": return "text/html; charset=utf-8";
			case "txt": return "text/plain; charset=utf-8";
			case "png": return "image/png";
			case "jpg": case "jpeg": return "image/jpeg";
			case "gif": return "image/gif";
			case "mp3": return "audio/mpeg";
			case "mp4": return "video/mp4";
			default: return "application/octet-stream";
		}
	}

	private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
		send(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			exchange.getResponseBody().write(body);
		}
	}
}

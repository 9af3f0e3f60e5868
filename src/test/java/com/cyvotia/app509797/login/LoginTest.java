/*
 * Drives the login screen under Robolectric through AppHost. openLogin starts the splash, switches
 * login on in AppConfig by reflection, and waits until a LoginActivity is the screen the app
 * settles on. submit types a pair, clicks, and requires a progress dialog. Each test then reads
 * either the next settled screen or AppHost.outcome(), which it compares with the app's
 * notification strings. Requests go to the AppHost server at AppHost.PORT, to a path it does not
 * serve, to a port on which no server is expected to listen, or to a raw socket, so that each
 * error branch is reached.
 */
package com.cyvotia.app509797.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.cyvotia.app509797.AppHost;
import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.activity.MainActivity;
import com.cyvotia.app509797.activity.SplashActivity;
import com.cyvotia.app509797.config.AppConfig;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Holds the AppHost of the current test; openLogin replaces it, so the other helpers must run
	 * after openLogin.
	 */
	private AppHost host;

	@Test
	public void validPairFromSplashOpensMain() throws Exception {
		LoginActivity login = openLogin(null, false);
		// With no url argument the shipped login url stays in place, and this pins it to the
		// loopback AppHost server.
		assertEquals("http://127.0.0.1:" + AppHost.PORT + "/login", login.url);

		// a name with a letter beyond ASCII
		submit(login, "jürgen", "geheim");
		Activity screen = host.rest(2000, 20000);

		assertTrue(screen instanceof MainActivity);
		// The login screen finishes itself once the main screen has opened.
		assertTrue(login.isFinishing());
	}

	@Test
	public void screenTurnedWhileLoggingInStillOpensMain() throws Exception {
		LoginActivity login = openLogin(null, false);
		submit(login, "demo", "secret");
		// turn recreates the screen while the request is still running; the answer must still
		// reach the new instance and open main.
		Activity turned = host.turn();

		assertTrue(host.rest(2000, 20000) instanceof MainActivity);
		// The instance that was turned away is finishing, so the result was handled by its
		// replacement.
		assertTrue(turned.isFinishing());
	}

	@Test
	public void submitEnabledOnlyWhenBothFieldsHoldText() throws Exception {
		LoginActivity login = openLogin(null, false);
		assertFalse(login.submitButton.isEnabled());
		login.usernameField.setText("demo");
		assertFalse(login.submitButton.isEnabled());
		// A password of only spaces counts as empty and keeps submit disabled.
		login.passwordField.setText("   ");
		assertFalse(login.submitButton.isEnabled());
		login.passwordField.setText("secret");
		assertTrue(login.submitButton.isEnabled());
		// Clearing either field again disables submit.
		login.usernameField.setText("");
		assertFalse(login.submitButton.isEnabled());
	}

	@Test
	public void errorStatusShowsServerError() throws Exception {
		// A path the server does not serve yields an error status, which maps to the server error
		// notification.
		LoginActivity login = openLogin("http://127.0.0.1:" + AppHost.PORT + "/no-such-login", false);
		submit(login, "demo", "secret");
		assertEquals(login.getString(R.string.login_activity_server_error_notification), AppHost.outcome());
	}

	@Test
	public void answerThatIsNotJsonShowsServerError() throws Exception {
		// This path answers with a feed document instead of JSON, which the app reports as the
		// same server error.
		LoginActivity login = openLogin("http://127.0.0.1:" + AppHost.PORT + "/feeds/news.xml", false);
		submit(login, "demo", "secret");
		assertEquals(login.getString(R.string.login_activity_server_error_notification), AppHost.outcome());
	}

	@Test
	public void refusedPairThenUnreachableServerShowEachTheirDialog() throws Exception {
		LoginActivity login = openLogin(null, false);
		submit(login, "demo", "wrong");
		assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), AppHost.outcome());
		// After a refused pair only the password is cleared; the name stays and the screen stays
		// open.
		assertEquals("", login.passwordField.getText().toString());
		assertEquals("demo", login.usernameField.getText().toString());
		assertFalse(login.isFinishing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

		// the server goes away before the next attempt
		login.url = "http://127.0.0.1:1/login";
		// Port 1 on loopback is expected to refuse the connection, which maps to the network error
		// notification.
		submit(login, "demo", "secret");
		assertEquals(login.getString(R.string.login_activity_network_error_notification), AppHost.outcome());
	}

	@Test
	public void httpsToPortWithoutTlsShowsSecureConnectionError() throws Exception {
		// a loopback port that answers the TLS handshake in plain HTTP
		try (ServerSocket plain = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Accepts one connection and writes a plain HTTP status line, so the client's TLS
			// handshake receives bytes that are not TLS.
			Thread answer = new Thread(() -> {
				try (Socket socket = plain.accept()) {
					socket.getOutputStream().write("HTTP/1.1 400 Bad Request\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				} catch (IOException e) {
					// the test failed before a connection came
				}
			});
			// As a daemon, a thread still blocked in accept cannot keep the JVM running after the
			// test ends.
			answer.setDaemon(true);
			answer.start();
			// the client of NetworkUtils takes the https url
			LoginActivity login = openLogin("https://127.0.0.1:" + plain.getLocalPort() + "/login", true);
			submit(login, "demo", "secret");
			// The handshake failure is reported separately from the generic network error.
			assertEquals(login.getString(R.string.login_activity_secure_connection_error_notification), AppHost.outcome());
		}
	}

	/**
	 * Starts the app from the splash with login on, as config.json would set it, and the given
	 * SSL choice and login url (null: the shipped one).
	 */
	private LoginActivity openLogin(String url, boolean untrustedSsl) throws Exception {
		host = new AppHost();
		// Only create runs here, so the splash has loaded the config but has not yet moved on; the
		// changes below are in place before it reads them.
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)).create();
		// the splash has loaded the config; it reads these when it goes on
		AppConfig config = SystemManager.getInstance().getConfiguration().getAppConfig();
		set(config, "login", true);
		// A null url keeps the shipped login url.
		if (url != null) {
			set(config, "loginUrl", url);
		}
		set(config, "allowUntrustedSsl", untrustedSsl);
		// Adding the controller to host.started lets the host drive the splash and the screens it
		// opens.
		host.started.add(splash.start().postCreate(null).resume().visible());
		Activity screen = host.rest(2000, 20000);
		assertTrue(screen instanceof LoginActivity);
		return (LoginActivity) screen;
	}

	/**
	 * Writes a private field by reflection; getDeclaredField sees only fields declared on the
	 * object's own class, so an inherited field would throw NoSuchFieldException.
	 */
	private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** Types the pair and clicks submit, as a user would. */
	private static void submit(LoginActivity login, String username, String password) {
		login.usernameField.setText(username);
		login.passwordField.setText(password);
		login.submitButton.performClick();
		// The progress dialog shows that the request actually started, which means the pair passed
		// the field checks.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}
}

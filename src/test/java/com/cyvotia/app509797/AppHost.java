package com.cyvotia.app509797;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.app509797.cache.DbManager;
import com.cyvotia.app509797.media.audio.AudioService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.ContentServer;

/**
 * The host's part of a run under Robolectric, as a device and the system would do it: the content
 * server on this machine, a device id, the binder of the app's own AudioService, and the start of
 * each activity the app asks for until the app rests.
 */
public final class AppHost {

	public static final int PORT = 18089;

	private static ContentServer server;

	public final List<ActivityController<? extends Activity>> started = new ArrayList<>();

	/** Starts the content server once for the JVM, with its messages in target/messages. */
	public static synchronized ContentServer server() throws IOException {
		if (server == null) {
			server = ContentServer.start(PORT, new File("stubs/content"), new File("target/messages"));
		}
		return server;
	}

	/** Gives the device its id and binds the app's AudioService as the system would. */
	public AppHost() throws IOException {
		server();
		Application app = RuntimeEnvironment.getApplication();
		// the app's modules live in a static SystemManager: a new run starts with new ones
		SystemManager.getInstance().stop(app);
		DbManager.getInstance().release();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
		AudioService service = Robolectric.buildService(AudioService.class).create().get();
		Intent bind = new Intent(app, AudioService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(bind));
	}

	/**
	 * Starts the activity of the intent, then each one the app asks for, until no new one has
	 * been asked for in quietMillis (or maxMillis have passed). Returns the last one started.
	 */
	public Activity run(Intent intent, long quietMillis, long maxMillis) throws InterruptedException {
		start(intent);
		return rest(quietMillis, maxMillis);
	}

	/** Goes on from the last activity started, as run does. */
	public Activity rest(long quietMillis, long maxMillis) throws InterruptedException {
		Activity current = started.get(started.size() - 1).get();
		long end = System.currentTimeMillis() + maxMillis;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMillis) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				leave(started.get(started.size() - 1));
				current = start(next);
				quietSince = System.currentTimeMillis();
			}
		}
		return current;
	}

	/** Stops the screen that another one covers, and destroys it when it has finished. */
	private static void leave(ActivityController<? extends Activity> controller) {
		if (!controller.get().isDestroyed()) {
			controller.pause().stop();
			if (controller.get().isFinishing()) {
				controller.destroy();
			}
		}
	}

	/** Creates, starts and resumes the activity of the intent, as the system would. */
	@SuppressWarnings("unchecked")
	public Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			started.add(controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Turns the device to landscape, as the system tells the last activity started. Returns that
	 * activity, or the one made in its place.
	 */
	public Activity turn() {
		ActivityController<? extends Activity> controller = started.get(started.size() - 1);
		Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		return controller.configurationChange(turned).get();
	}

	/** Waits for the outcome dialog of a task the screen started and returns its message. */
	public static String outcome() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		Dialog dialog = ShadowDialog.getLatestDialog();
		while (System.currentTimeMillis() < end && (dialog instanceof ProgressDialog || !dialog.isShowing())) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			dialog = ShadowDialog.getLatestDialog();
		}
		assertTrue(dialog.isShowing());
		return shadowOf((AlertDialog) dialog).getMessage().toString();
	}

	/** The texts the activity's window shows, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void saveScreen(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		int width = root.getWidth() > 0 ? root.getWidth() : 320;
		int height = root.getHeight() > 0 ? root.getHeight() : 480;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

/*
 * Exercises the "Write to us" form end to end. openWriteToUs runs the app from the splash through
 * AppHost, opens the sections drawer and taps that section, optionally changing its url first.
 * pickSource installs MediaImages as the media store provider and answers the attachment dialog,
 * and the tests then submit and compare AppHost.outcome() with the form's notification strings.
 * The success case also reads back the message the local content server wrote as a .properties
 * file under target/messages, matching it by its text. host is static and set by openWriteToUs, so
 * turn() in the tests acts on the app that helper started.
 */
package com.cyvotia.app509797.messagepostage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.cyvotia.app509797.AppHost;
import com.cyvotia.app509797.R;
import com.cyvotia.app509797.activity.SplashActivity;
import com.cyvotia.app509797.config.ConfigModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessagePostageTest {

	@Test
	public void writeToUsPostsMessageWithCameraPictureToServer() throws Exception {
		MessagePostageActivity form = openWriteToUs(null);
		// nanoTime makes the text unique, so stored() finds this run's message among files left by
		// earlier runs; the letters beyond ASCII check that the text survives the round trip.
		String text = "Grüße, Привет from the test " + System.nanoTime();
		form.messageEditor.setText(text);

		// the camera writes its picture into the file behind the uri it was given, then answers
		IntentForResult camera = pickSource(form, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		byte[] picture = Files.readAllBytes(new File("stubs/content/www/images/blue.png").toPath());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output uri was issued by MediaImages.call, and its query answers the file path, into
		// which the test writes the picture as a camera would.
		try (Cursor file = form.getContentResolver().query(output, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			file.moveToFirst();
			Files.write(new File(file.getString(0)).toPath(), picture);
		}
		// The result carries no data, so the app must rely on the output uri it handed to the
		// camera.
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, form.attachmentIndicator.getVisibility());
		// the user turns the device before sending
		form = (MessagePostageActivity) host.turn();

		form.submitButton.performClick();
		assertEquals(form.getString(R.string.message_postage_activity_success_notification), AppHost.outcome());
		// A successful send clears both the text and the attachment.
		assertEquals("", form.messageEditor.getText().toString());
		assertEquals(View.GONE, form.attachmentIndicator.getVisibility());

		Properties stored = stored(text);
		// These fields come from the device and the app config, not from the form.
		assertEquals("358240051111110", stored.getProperty("device_id"));
		assertEquals("509797", stored.getProperty("application_id"));
		assertEquals("Sample News", stored.getProperty("application_name"));
		// The photo property names the file the server saved, which must match the camera bytes
		// exactly.
		assertArrayEquals(picture, Files.readAllBytes(new File("target/messages", stored.getProperty("photo")).toPath()));
	}

	@Test
	public void submitEnabledOnlyWhenTextIsNotBlank() throws Exception {
		MessagePostageActivity form = openWriteToUs(null);
		assertFalse(form.submitButton.isEnabled());
		// Text of only whitespace counts as blank.
		form.messageEditor.setText(" \n ");
		assertFalse(form.submitButton.isEnabled());
		form.messageEditor.setText("Hello");
		assertTrue(form.submitButton.isEnabled());
		form.messageEditor.setText("");
		assertFalse(form.submitButton.isEnabled());
	}

	@Test
	public void unreachableServerThenErrorStatusShowEachTheirDialog() throws Exception {
		// Nothing is expected to listen on loopback port 1, so the first send fails with a network
		// error.
		MessagePostageActivity form = openWriteToUs("http://127.0.0.1:1/messages");
		form.messageEditor.setText("Hello");
		form.submitButton.performClick();
		assertEquals(form.getString(R.string.message_postage_activity_network_error_notification), AppHost.outcome());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

		// the server is back, but has no such address
		form.url = "http://127.0.0.1:" + AppHost.PORT + "/no-such-messages";
		form.submitButton.performClick();
		// A path the server does not serve maps to the server error notification.
		assertEquals(form.getString(R.string.message_postage_activity_server_error_notification), AppHost.outcome());
		// A failed send keeps the text, so the user can try again.
		assertEquals("Hello", form.messageEditor.getText().toString());
	}

	@Test
	public void galleryPictureWhoseFileIsGoneShowsMissingPicture() throws Exception {
		MessagePostageActivity form = openWriteToUs(null);
		form.messageEditor.setText("Hello");

		// Row 0 of the source dialog is the gallery.
		IntentForResult gallery = pickSource(form, 0);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// the gallery's picture has lost its file since it was filed
		Uri picture = MediaStore.scanFile(form.getContentResolver(), new File(form.getCacheDir(), "deleted.jpg"));
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
		// The pick itself succeeds; the missing file is only found when the message is sent.
		assertEquals(View.VISIBLE, form.attachmentIndicator.getVisibility());

		form.submitButton.performClick();
		assertEquals(form.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification), AppHost.outcome());
	}

	/** The device's media store: each file scanned gets a content uri, whose query answers the file's path. */
	public static final class MediaImages extends ContentProvider {
		/**
		 * Indexed by the id appended to each issued uri.
		 */
		private final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The method name is not checked, so every call adds a new path, even for a path added
			// before.
			paths.add(arg);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size() - 1));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			// The uri's id indexes paths directly, so an id that was never issued throws
			// IndexOutOfBoundsException.
			cursor.addRow(new Object[] {paths.get((int) ContentUris.parseId(uri))});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every uri reports the same JPEG type, whatever its file holds.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// insert, delete and update change nothing; only call and query hold data.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	private static AppHost host;

	/** Starts the app, opens the sections drawer and taps "Write to us", whose url is first set when given. */
	private static MessagePostageActivity openWriteToUs(String url) throws Exception {
		host = new AppHost();
		// Returns once the app has settled on the main screen.
		Activity main = host.run(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), 2000, 30000);
		((SlidingDrawer) main.findViewById(R.id.slider)).open();
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		for (int i = 0; i < sections.getAdapter().getCount(); i++) {
			ConfigModule module = (ConfigModule) sections.getAdapter().getItem(i);
			if ("Write to us".equals(module.getName())) {
				if (url != null) {
					module.setUrl(url);
				}
				sections.performItemClick(sections.getAdapter().getView(i, null, sections), i, i);
			}
		}
		// The tap starts the form, which must become the settled screen.
		Activity screen = host.rest(1000, 10000);
		assertTrue(screen instanceof MessagePostageActivity);
		return (MessagePostageActivity) screen;
	}

	/** Taps the attachment button and the source at the given row; returns the request the app made. */
	private static IntentForResult pickSource(MessagePostageActivity form, int row) {
		// Registers a new MediaImages under the media store authority on each pick, so its path
		// list starts empty.
		Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
		form.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		// Clicks the chosen row of the source dialog that the attachment button opened.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(row);
		// The next activity the form started for a result, whose intent the test answers itself.
		IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		assertNotNull(request);
		return request;
	}

	/** The message the content server stored with the given text. */
	private static Properties stored(String text) throws Exception {
		// Reads every .properties file in the directory and returns the first whose "message"
		// equals the text.
		for (File file : new File("target/messages").listFiles((dir, name) -> name.endsWith(".properties"))) {
			Properties message = new Properties();
			try (InputStream in = new FileInputStream(file)) {
				message.load(in);
			}
			if (text.equals(message.getProperty("message"))) {
				return message;
			}
		}
		// No match fails the test and names the text that was looked for.
		throw new AssertionError("no stored message [" + text + "]");
	}
}

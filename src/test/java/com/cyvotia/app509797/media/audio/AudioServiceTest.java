/*
 * Plays a stream through AudioPlayer against Robolectric's ShadowMediaPlayer and records
 * AudioListener callbacks in heard. play registers media info for the stream, starts the player
 * bound to the service, and idles the main looper after start and after prepare, so that binding
 * and preparation finish before play. The tests then check the order of the first callbacks, the
 * progress reached after simulated time, how buffer updates are filtered, and where the content
 * intent of the notification posted under R.string.audio_service_started leads.
 */
package com.cyvotia.app509797.media.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cyvotia.app509797.AppHost;
import com.cyvotia.app509797.R;
import com.cyvotia.app509797.activity.FeedLaunchActivity;
import com.cyvotia.app509797.activity.MainActivity;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The audio service as the player drives it: what it reports while playing, and where its
 * notification leads.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {

	static final String STREAM = "http://127.0.0.1:18089/media/episode1.mp3";

	/**
	 * A CopyOnWriteArrayList, because the progress poller adds to it from another thread while the
	 * test reads and copies it.
	 */
	final List<String> heard = new CopyOnWriteArrayList<>();

	/**
	 * Resume, pause and completion are not recorded, so they never appear in heard.
	 */
	final AudioListener recorder = new AudioListener() {
		public void onStarted() { heard.add("started"); }
		public void onProgress(float percent) { heard.add("progress " + percent); }
		public void onError(String error) { heard.add("error " + error); }
		public void onResumed() { }
		public void onBuffer(float percent) { heard.add("buffer " + percent); }
		public void onConnected() { heard.add("connected"); }
		public void onPrepared() { heard.add("prepared"); }
		public void onPaused() { }
		public void onCompleted() { }
	};

	/** Starts a player of the stream under the entry, bound to the host's service, and plays it. */
	private AudioPlayer play(String entryUrl) throws Exception {
		new AppHost();
		Application app = RuntimeEnvironment.getApplication();
		// The stream lasts 60000 ms with no preparation delay, so 15 simulated seconds later the
		// position is 15000/60000 = 0.25.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(STREAM)), new ShadowMediaPlayer.MediaInfo(60000, 0));
		AudioPlayer player = new AudioPlayer();
		player.start(app, "http://127.0.0.1:18089/feeds/news.xml", "Episode", entryUrl, STREAM, recorder);
		// Idling lets the service connection arrive before prepare is called.
		shadowOf(Looper.getMainLooper()).idle();
		player.prepare();
		shadowOf(Looper.getMainLooper()).idle();
		player.play();
		return player;
	}

	/**
	 * Finds the notification posted with the id R.string.audio_service_started and unwraps its
	 * PendingIntent into the Intent it would send.
	 */
	private Intent notificationTarget() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(shadowOf(manager).getNotification(R.string.audio_service_started).contentIntent).getSavedIntent();
	}

	@Test
	public void playingReportsProgressAndRisingBuffer() throws Exception {
		AudioPlayer player = play("http://127.0.0.1:18089/articles/podcast.html");
		// The service is reached through the stub behind the player's remote field, so the test
		// can call its MediaPlayer callbacks directly.
		AudioService service = ((AudioServiceStub) player.remote).service;
		// the progress poller starts after "started" and may report position 0 at any time, so a copy is compared
		assertEquals(List.of("connected", "prepared", "started"), List.copyOf(heard).subList(0, 3));

		// Moves the simulated clock 15 seconds forward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		// The poller reports on its own thread, so the test waits up to 40 × 50 ms = 2 s for the
		// expected value.
		for (int i = 0; i < 40 && !heard.contains("progress 0.25"); i++) {
			Thread.sleep(50);
		}
		assertTrue(heard.toString(), heard.contains("progress 0.25"));

		// the player reports 0 to 100; only a higher value than before is passed on, as a fraction
		service.onBufferingUpdate(service.player, 45);
		service.onBufferingUpdate(service.player, 30);
		service.onBufferingUpdate(service.player, 60);
		assertEquals(List.of("buffer 0.45", "buffer 0.6"), heard.subList(heard.size() - 2, heard.size()));
		// getBuffered keeps the raw 0 to 100 value, here 60, not the fraction passed to the
		// listener.
		assertEquals(60f, player.getBuffered(), 0);
	}

	@Test
	public void notificationOpensTheEntryOrElseTheMainScreen() throws Exception {
		play("http://127.0.0.1:18089/articles/podcast.html");
		Intent target = notificationTarget();
		assertEquals(FeedLaunchActivity.class.getName(), target.getComponent().getClassName());
		// The feed url and entry url given to start come back as the "url" and "entry_url" extras.
		assertEquals("http://127.0.0.1:18089/feeds/news.xml", target.getStringExtra("url"));
		assertEquals("http://127.0.0.1:18089/articles/podcast.html", target.getStringExtra("entry_url"));

		// With no entry url the notification leads to the main screen and carries no extras.
		play(null);
		target = notificationTarget();
		assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
		assertNull(target.getExtras());
	}
}

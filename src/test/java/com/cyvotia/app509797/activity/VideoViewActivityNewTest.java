package com.cyvotia.app509797.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.VideoView;

import com.cyvotia.app509797.AppHost;
import com.cyvotia.app509797.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The video screen opened from an entry's playvideo:// link. The host plays the part of the
 * stream: it reports the video prepared, buffered, failed or completed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoViewActivityNewTest.StreamingVideoView.class)
public class VideoViewActivityNewTest {

	/** The host's video view, whose stream has buffered the percentage the test gives it. */
	@Implements(VideoView.class)
	public static class StreamingVideoView extends ShadowVideoView {
		/**
		 * Volatile, so a value written by the test thread is seen by whichever thread calls
		 * getBufferPercentage.
		 */
		static volatile int buffered;

		@Implementation
		protected int getBufferPercentage() {
			return buffered;
		}
	}

	AppHost host;
	VideoViewActivityNew screen;
	VideoView video;
	ProgressDialog loading;

	/** Opens the festival entry's video and reports the stream prepared with nothing buffered. */
	private void openVideo() throws Exception {
		host = new AppHost();
		// Reset because the static outlives each test; a leftover value could start playback
		// early.
		StreamingVideoView.buffered = 0;
		screen = (VideoViewActivityNew) EntryScreenTest.follow(host, EntryScreenTest.openEntry(host, 1), "playvideo://");
		video = (VideoView) screen.findViewById(R.id.video_surface);
		// The most recent dialog right after opening is taken as the loading dialog that the tests
		// watch.
		loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		shadowOf(video).setDuration(60000);
		// The listener is invoked directly with a null player, and the duration is set first so
		// that it is in place when the screen reacts.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
	}

	/** Lets the screen's buffer tracker see the stream buffered at percent. */
	private void buffer(int percent) throws InterruptedException {
		StreamingVideoView.buffered = percent;
		host.rest(1200, 1200);
	}

	private int icon() {
		// Reports which drawable resource the play button's current image was created from.
		return shadowOf(((ImageButton) screen.findViewById(R.id.btn_video_play)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void videoLinkLoadsBuffersPlaysPausesAndRewindsAtTheEnd() throws Exception {
		openVideo();
		// The stream URL points at the local content server.
		assertEquals("http://127.0.0.1:18089/media/clip1.mp4", shadowOf(video).getVideoURIString());
		assertTrue(loading.isShowing());

		buffer(40);
		assertFalse(loading.isShowing());
		assertTrue(video.isPlaying());
		assertEquals(R.drawable.pause_icon, icon());

		screen.findViewById(R.id.btn_video_play).performClick();
		assertFalse(video.isPlaying());
		assertEquals(R.drawable.play_icon, icon());

		video.seekTo(59000);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		// Seeking near the end and then signalling completion must leave the position rewound to
		// 0.
		assertEquals(0, video.getCurrentPosition());
	}

	@Test
	public void playbackWaitsForTheBufferThreshold() throws Exception {
		openVideo();
		buffer(5);
		// With the default threshold these messages read as 10%: 5 buffered shows 50% and 10 shows
		// 100%. At 10 nothing plays yet, so playback starts only once buffering exceeds the
		// threshold, as 11 does below.
		assertEquals("Buffering... 50%", shadowOf(loading).getMessage().toString());
		buffer(10);
		assertEquals("Buffering... 100%", shadowOf(loading).getMessage().toString());
		assertTrue(loading.isShowing());
		assertFalse(video.isPlaying());

		buffer(11);
		assertFalse(loading.isShowing());
		assertTrue(video.isPlaying());
	}

	@Test
	public void playbackWaitsForTheConfiguredBufferPercent() throws Exception {
		openVideo();
		// With a 20% threshold, 15 buffered shows 15/20 = 75%.
		screen.bufferPercent = 20;
		buffer(15);
		assertEquals("Buffering... 75%", shadowOf(loading).getMessage().toString());
		assertFalse(video.isPlaying());
	}

	@Test
	public void closedScreenHidesNoControlsLater() throws Exception {
		openVideo();
		// Pauses, stops and destroys the last started activity, then waits past the controls' hide
		// delay; controlsVisible staying true shows that no hide ran after destroy.
		host.started.get(host.started.size() - 1).pause().stop().destroy();
		Thread.sleep(5500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.controlsVisible);
	}

	@Test
	public void badStreamShowsErrorInsteadOfLoading() throws Exception {
		openVideo();

		// onError returning true means the screen handled the error itself.
		assertTrue(shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));

		assertFalse(loading.isShowing());
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals(screen.getText(R.string.video_error_message).toString(), shadowOf(error).getMessage().toString());
	}

	@Test
	public void controlsHideAfterAWhileAndShowOnTouch() throws Exception {
		openVideo();
		buffer(40);
		View controls = screen.findViewById(R.id.video_controls);
		assertEquals(View.VISIBLE, controls.getVisibility());

		// After 5.5 s of rest plus 1 s of idling, both the controls and the navigation bar must be
		// GONE.
		host.rest(5500, 5500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, controls.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.video_navigation).getVisibility());

		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN on the video surface is enough to bring the controls back.
		video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, controls.getVisibility());
	}

	@Test
	public void videoPausesTheAudioPlayingInTheBackground() throws Exception {
		ShadowMediaPlayer[] audio = new ShadowMediaPlayer[1];
		// Captures the shadow of each MediaPlayer as it is created; the slot keeps the last one,
		// which is the podcast player started below.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> audio[0] = shadow);
		host = new AppHost();
		EntryScreenTest.playPodcast(host);
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

		// back to the main screen, then the festival entry and its video link
		host.started.get(host.started.size() - 1).get().onBackPressed();
		ListView feed = (ListView) host.started.get(host.started.size() - 2).get().findViewById(R.id.feedview);
		// Clicks the feed row at position 1 to open the entry that holds the video link.
		feed.performItemClick(feed.getAdapter().getView(1, null, feed), 1, 1);
		EntryScreenTest.follow(host, host.rest(1000, 10000), "playvideo://");

		assertEquals(ShadowMediaPlayer.State.PAUSED, audio[0].getState());
		// Pausing the audio must also clear every notification.
		assertEquals(0, shadowOf(notifications).size());
	}
}

/*
 * Full-screen landscape video player for the "url" extra. onCreate wires the VideoView, seek bar
 * and buttons to listener objects that call back into this activity, shows a cancelable loading
 * dialog and starts an AudioPlayer with an AudioCallback. Controls and navigation fade in through
 * showControls and out through hideControls, and scheduleHide keeps a single pending hide on a
 * shared timer. onDestroy stops the position tracker, playback, audio binding and timer.
 */
package com.cyvotia.app509797.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.media.audio.AudioPlayer;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity {

    VideoView videoView;
    /**
     * Not assigned in this class; onDestroy asks it to stop when it is set.
     */
    com.cyvotia.app509797.media.video.VideoPositionThread positionTracker;
    /**
     * The single pending hide, which scheduleHide cancels before replacing it.
     */
    private ProgressUpdateTask hideTask;
    AudioPlayer audioPlayer;
    /**
     * Formats whole numbers only; for example, 42.7 formats as "43".
     */
    final NumberFormat percentFormat = new DecimalFormat("#0");
    /**
     * Starts true and is flipped only inside the show and hide helpers, so each fade runs once per
     * change of state.
     */
    boolean controlsVisible = true;
    /**
     * Daemon timer, so a pending hide never keeps the process alive. Cancelled in onDestroy.
     */
    private final Timer hideTimer = new Timer(true);
    /**
     * Milliseconds the controls stay up before the scheduled hide runs.
     */
    private final int hideDelay = 5000;
    boolean ready = false;
    float bufferPercent = 0;
    ImageButton playButton = null;

    /**
     * Always returns true, so a listener can use it as its return value.
     */
    static boolean markReady(VideoViewActivityNew activity) {
        activity.ready = true;
        return true;
    }

    static void hideControls(VideoViewActivityNew activity) {
        // Has no effect when the controls are already hidden.
        if (activity.controlsVisible) {
            final View controls = activity.findViewById(R.id.video_controls);
            final View navigation = activity.findViewById(R.id.video_navigation);

            activity.fadeOut(controls);
            activity.fadeOut(navigation);

            activity.controlsVisible = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // While this screen is in front, the hardware volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.videoview);

        audioPlayer = new AudioPlayer();
        // Only the callback is supplied; the other four arguments are null.
        audioPlayer.start(this, null, null, null, null, new AudioCallback(this));

        // Read once here from the config store under "video.buffer.percent".
        bufferPercent = SystemManager.getInstance().getConfiguration().getConfigStore().getFloat("video.buffer.percent");

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        SeekBar seekBar = (SeekBar) findViewById(R.id.video_progress);

        playButton = (ImageButton) findViewById(R.id.btn_video_play);

        Button backButton = (Button) findViewById(R.id.btn_video_back);

        String url = getIntent().getExtras().getString("url");

        Uri videoUri = Uri.parse(url);

        // The dialog is indeterminate and cancelable, and the cancel, error and prepared listeners
        // all receive it.
        ProgressDialog dialog =
                ProgressDialog.show(this, "", "Loading...", true, true);

        dialog.setOnCancelListener(new FinishOnCancelListener(this));

        videoView = (VideoView) findViewById(R.id.video_surface);

        videoView.setKeepScreenOn(true);
        videoView.setOnErrorListener(new VideoErrorListener(this, dialog));

        playButton.setOnClickListener(new PlayPauseClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));

        videoView.setOnPreparedListener(new VideoPreparedListener(this, seekBar, dialog));
        videoView.setOnCompletionListener(new ResetOnCompletionListener(this));

        videoView.setOnTouchListener(new ShowControlsTouchListener(this));

        // Set after every listener is attached, so preparation and error events reach them.
        videoView.setVideoURI(videoUri);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener2(this));
    }

    @Override
    protected void onDestroy() {
        if (positionTracker != null) {
            positionTracker.requestStop();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (audioPlayer != null) {
            audioPlayer.unbindFromService();
        }
        // Ends the timer thread and drops a pending hide.
        hideTimer.cancel();

        // Reset alongside the teardown above, so ready is false once the activity is destroyed.
        ready = false;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (videoView != null) {
            videoView.pause();
            // Shows the play icon so the button matches the paused state.
            playButton.setImageResource(R.drawable.play_icon);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Each resume shows the controls and restarts the 5-second hide countdown.
        showControls();
        scheduleHide();

        super.onResume();
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, which is why scheduleHide always creates a
     * new one.
     */
    final void cancelHideTask() {
        if (hideTask != null) {
            hideTask.cancel();
        }
    }

    final void scheduleHide() {
        cancelHideTask();
        hideTask = new ProgressUpdateTask(this);
        // Throws IllegalStateException if called after onDestroy has cancelled the timer.
        hideTimer.schedule(hideTask, hideDelay);
    }

    final void showControls() {
        if (!controlsVisible) {
            final View controls = findViewById(R.id.video_controls);
            final View navigation = findViewById(R.id.video_navigation);

            fadeIn(controls);
            fadeIn(navigation);

            controlsVisible = true;
        }
    }

    private final void fadeIn(final View view) {
        // Raises the view above its siblings before it fades in.
        view.getParent().bringChildToFront(view);

        Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        anim.reset();
        anim.setAnimationListener(new ShowViewAnimationListener(this, view));
        // Keeps the final alpha after the animation ends, and the listener receives the view for
        // when the animation finishes.
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /**
     * Unlike fadeIn, this leaves the view's stacking order unchanged.
     */
    final void fadeOut(final View view) {
        Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        anim.reset();
        anim.setAnimationListener(new HideAnimationListener(this, view));

        anim.setFillAfter(true);

        view.startAnimation(anim);
    }
}

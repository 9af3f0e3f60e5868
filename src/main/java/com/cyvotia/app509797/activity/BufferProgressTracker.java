package com.cyvotia.app509797.activity;

import android.widget.VideoView;

import com.cyvotia.app509797.media.video.VideoPositionThread;
import com.cyvotia.app509797.module.StatsModule;

final class BufferProgressTracker extends VideoPositionThread {
   final VideoPreparedListener parent;

   BufferProgressTracker(VideoPreparedListener videopreparedlistener, VideoView videoview) {
	  super(videoview);
	  parent = videopreparedlistener;
   }

   @Override
   public final void onProgress(float fraction) {
	  // fraction is a share of the video: 0.5 with max 1000 gives progress 500.
	  parent.seekBar.setProgress((int)(fraction * parent.seekBar.getMax()));
   }

   @Override
   public final void onBuffer(float percent) {
	  StatsModule.getStats().debug("Video buffer at " + percent);
	  // && binds first: either ready, or a buffer threshold is set (video.buffer.percent) and
	  // percent is at most that. Then percent as a share of it is shown, so 5 with 10 shows 50%.
	  if (parent.activity.ready || parent.activity.bufferPercent > 0.0F && percent <= parent.activity.bufferPercent) {
		 parent.activity.runOnUiThread(new BufferingMessageRunnable(this, 100F * (percent / parent.activity.bufferPercent)));
	  } else {
		 VideoViewActivityNew.markReady(parent.activity);
		 parent.activity.runOnUiThread(new StartPlaybackRunnable(this));
	  }
	  // Here percent is a percentage: 40 with max 1000 gives secondary progress 400.
	  parent.seekBar.setSecondaryProgress((int)((percent / 100F) * parent.seekBar.getMax()));
   }
}

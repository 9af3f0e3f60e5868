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
   public final void onProgress(float f) {
	  // f is a fraction of the video: 0.5 with max 1000 gives progress 500.
	  int i = (int)(f * (float)parent.seekBar.getMax());
	  parent.seekBar.setProgress(i);
   }

   @Override
   public final void onBuffer(float f) {
	  StatsModule.getStats().debug((new StringBuilder("Video buffer at ")).append(f).toString());
	  float f1;
	  // && binds first: either ready, or a buffer threshold is set (video.buffer.percent) and f is
	  // at most that. Then f as a share of it is shown, so f = 5 with 10 shows 50%.
	  if (parent.activity.ready || parent.activity.bufferPercent > 0.0F && f <= parent.activity.bufferPercent) {
		 f1 = f / parent.activity.bufferPercent;
		 parent.activity.runOnUiThread(new BufferingMessageRunnable(this, 100F * f1));
	  } else {
		 VideoViewActivityNew.markReady(parent.activity);
		 parent.activity.runOnUiThread(new StartPlaybackRunnable(this));
	  }
	  // Here f is a percentage: 40 with max 1000 gives secondary progress 400.
	  int i = (int)((f / 100F) * (float)parent.seekBar.getMax());
	  parent.seekBar.setSecondaryProgress(i);
   }
}

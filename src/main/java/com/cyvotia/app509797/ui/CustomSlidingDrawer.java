/*
 * Sliding drawer that logs each touch it receives and consumes it without running SlidingDrawer's
 * own touch handling, while interception still follows the superclass.
 */
package com.cyvotia.app509797.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app509797.module.StatsModule;

public class CustomSlidingDrawer extends SlidingDrawer {

	public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public CustomSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}



	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Logs once per delivered event, so a single drag produces one entry for each move event.
		StatsModule.getStats().info("CustomSlidingDrawer touched");
		
		// consume the event without passing it to the drawer
		return true;
	}

}

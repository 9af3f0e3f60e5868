/*
 * Starts the app from SplashActivity on a fresh AppHost and checks which screen the splash hands
 * over to. One test runs until the app goes quiet and checks that MainActivity shows the title and
 * four sections. The other test posts the feed-loaded message just before the splash timeout and
 * lets both fire together. It then checks that exactly one activity was started.
 */
package com.cyvotia.app509797.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app509797.AppHost;
import com.cyvotia.app509797.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashEndsOnMainWithHeaderAndSections() throws Exception {
		AppHost host = new AppHost();
		Activity screen = host.run(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), 3000, 30000);

		assertTrue(screen instanceof MainActivity);
		assertEquals("Sample News", ((TextView) screen.findViewById(R.id.titletext)).getText().toString());
		assertEquals(4, ((ListView) screen.findViewById(R.id.section_list)).getAdapter().getCount());
	}

	@Test
	public void feedLoadedAsTheTimeoutEndsOpensMainOnce() throws Exception {
		AppHost host = new AppHost();
		// offline no feed comes, so the splash waits its splash.max.ms (5 s)
		MainScreenTest.offline();
		SplashActivity splash = (SplashActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		// Sleeps until 4.5 s after the splash's startTime, which is half a second before the 5 s
		// timeout named above.
		Thread.sleep(splash.startTime + 4500 - System.currentTimeMillis());
		// the feed's load ends just before the timeout: its message is posted but not yet handled
		splash.getHandler().sendEmptyMessage(10001);
		// This sleep carries the clock past the timeout while the feed message still waits in the
		// queue; idling the main looper then handles both.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();

		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// The first call finds the started screen, and the null from the second proves the race
		// did not start a second one.
		assertNotNull(app.getNextStartedActivity());
		assertNull(app.getNextStartedActivity());
	}
}

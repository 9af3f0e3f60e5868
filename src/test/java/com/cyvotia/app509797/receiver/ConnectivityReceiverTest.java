/*
 * Checks how the app follows airplane mode, changed as setAirplaneMode does it: the
 * Settings.Global value, then the ACTION_AIRPLANE_MODE_CHANGED broadcast. One test turns it on
 * after the start and opens the album section. It expects each of three album images to end with
 * the same cache result and no cache file. The other starts with the setting on and checks
 * ConnectivityState, then checks it again after turning the mode off.
 */
package com.cyvotia.app509797.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.cyvotia.app509797.AppHost;
import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.activity.SplashActivity;
import com.cyvotia.app509797.image.cache.ImageCacheRef;
import com.cyvotia.app509797.module.ConnectivityState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {

	@Test
	public void inAirplaneModeTheAlbumImagesStayOffTheNetwork() throws Exception {
		AppHost host = new AppHost();
		Activity main = host.run(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), 3000, 30000);
		setAirplaneMode(true);

		ListView sections = (ListView) main.findViewById(R.id.section_list);
		// The second section holds the album whose three images are checked below.
		sections.performItemClick(sections.getChildAt(1), 1, 1);
		host.rest(3000, 20000);

		for (String name : new String[] {"red", "green", "blue"}) {
			ImageCacheRef image = (ImageCacheRef) SystemManager.getInstance().getImages().getImageCache().get("http://127.0.0.1:18089/images/" + name + ".png");
			// All three images carry the same result code, and none was written to the cache.
			assertEquals(0x10001110, image.getResult());
			assertFalse(image.getCacheFile(main).exists());
		}
	}

	@Test
	public void airplaneBroadcastSetsTheStateFromTheSetting() throws Exception {
		// Only the setting is changed before the start; no broadcast is sent until setAirplaneMode
		// below.
		Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		new AppHost().run(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), 3000, 30000);
		assertEquals(ConnectivityState.AIRPLANE_MODE, SystemManager.getInstance().getConnectivity().getConnectionState());

		setAirplaneMode(false);
		assertEquals(ConnectivityState.CONNECTED, SystemManager.getInstance().getConnectivity().getConnectionState());
	}

	/** Turns airplane mode on or off as the system does: the setting, then its broadcast. */
	private static void setAirplaneMode(boolean on) {
		Application app = RuntimeEnvironment.getApplication();
		// The setting is written before the broadcast, so a receiver that reads it on delivery
		// sees the new value.
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
		app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
		// Runs the queued broadcast on the main looper now, so the state is updated before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

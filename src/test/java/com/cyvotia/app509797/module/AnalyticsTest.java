/*
 * Runs the app from its splash screen under Robolectric and checks what it handed to the
 * Crittercism and Flurry classes, which keep each call in static fields. It then reports one error
 * while the main screen's Flurry session is open and one after that screen is paused and stopped.
 * It expects only the first of the two to reach FlurryAgent.errors.
 */
package com.cyvotia.app509797.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import com.cyvotia.app509797.AppHost;
import com.cyvotia.app509797.activity.SplashActivity;
import com.cyvotia.app509797.error.ErrorLogger;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Test
	public void mainScreenOpensAndClosesTheFlurrySessionThatErrorsGoTo() throws Exception {
		// These fields are static and outlive earlier tests in the same process, so they are reset
		// first; otherwise events.get(0) below could read another run's event.
		Crittercism.appId = null;
		Crittercism.metadata = null;
		FlurryAgent.events.clear();
		FlurryAgent.errors.clear();
		AppHost host = new AppHost();
		Activity main = host.run(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), 3000, 30000);

		assertEquals("demo-crittercism-id demo-crittercism-key demo-crittercism-secret",
				Crittercism.appId + " " + Crittercism.appSecret + " " + Crittercism.urlSecret);
		assertEquals("Sample News", Crittercism.metadata.getString("Display name"));
		assertEquals("DEMO_FLURRY_ID", FlurryAgent.sessionKey);
		assertSame(main, FlurryAgent.sessionContext);
		assertEquals("SESSION", FlurryAgent.events.get(0).name());
		assertEquals("509797", FlurryAgent.events.get(0).params().get("APP_ID"));

		ErrorLogger.reportError(new IllegalStateException("while open"));
		// The last controller in started belongs to the most recent screen; pausing and stopping
		// it ends the session, which leaves sessionContext null before the second error is
		// reported.
		host.started.get(host.started.size() - 1).pause().stop();
		ErrorLogger.reportError(new IllegalStateException("after stop"));

		assertNull(FlurryAgent.sessionContext);
		List<String> sent = new ArrayList<>();
		for (FlurryAgent.Error error : FlurryAgent.errors) {
			sent.add(error.message() + " " + error.errorClass());
		}
		assertEquals(List.of("while open IllegalStateException"), sent);
	}
}

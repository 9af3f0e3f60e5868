package com.cyvotia.app509797;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the content server and the app under Robolectric from the
 * manifest's launcher activity, then prints what the screen shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = host.run(launch, 4000, 60000);
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		for (String text : AppHost.texts(screen)) {
			System.out.println("  " + text);
		}
		AppHost.saveScreen(screen, new File("target/screen.png"));
		System.out.println("Saved target/screen.png");
	}
}

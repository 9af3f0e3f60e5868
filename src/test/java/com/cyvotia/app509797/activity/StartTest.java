package com.cyvotia.app509797.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app509797.AppHost;
import com.cyvotia.app509797.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}

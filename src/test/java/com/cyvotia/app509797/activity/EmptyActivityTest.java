/*
 * Checks that EmptyActivity's content area holds exactly one plain FrameLayout with no children.
 */
package com.cyvotia.app509797.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvotia.app509797.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {

	@Test
	public void testScreenShowsItsEmptyLayout() throws Exception {
		// Started through start alone, so no later activity is followed.
		Activity screen = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class));

		ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		// assertSame on the class rejects any FrameLayout subclass.
		assertSame(FrameLayout.class, content.getChildAt(0).getClass());
		assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());
	}
}

/*
 * Checks which string CacheStatusFormatter returns for four status codes. Codes with bit 24 set
 * and bit 28 clear give the from-cache or success text. Codes with bit 28 set, or with bit 24
 * clear, give the failure text.
 */
package com.cyvotia.app509797.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvotia.app509797.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheStatusFormatterTest {

	@Test
	public void codeSucceedsOnlyWithBit24SetAndBit28Clear() {
		Context context = RuntimeEnvironment.getApplication();
		String success = context.getString(R.string.status_success);
		String failure = context.getString(R.string.status_failure);

		// The two accepted codes differ only below bit 24 (0x10 against 0x100), and that
		// difference picks the from-cache text over plain success.
		assertEquals(context.getString(R.string.status_from_cache), CacheStatusFormatter.format(context, 0x01000011));
		assertEquals(success, CacheStatusFormatter.format(context, 0x01000101));
		assertEquals(failure, CacheStatusFormatter.format(context, 0x11000001));
		assertEquals(failure, CacheStatusFormatter.format(context, 0x00000001));
	}
}

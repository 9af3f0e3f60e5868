/*
 * Drives the Photos section under Robolectric against the local content server. Each test starts
 * the app from the splash and opens the section through the drawer. It then taps grid cells and
 * lets AppHost.rest bring up whatever screen the tap starts. The checks cover the grid, the child
 * the full-image screen's flipper shows, and the image cache's entry for one served image. The
 * After step ends every screen the host has started, so a test may also end them itself partway
 * through.
 */
package com.cyvotia.app509797.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.cyvotia.app509797.AppHost;
import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.image.cache.ImageCacheRef;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	/**
	 * On the content server's port that AppHost starts. It is the url the cache test looks up and
	 * the one whose stored image url the last test changes.
	 */
	static final String RED = "http://127.0.0.1:18089/images/red.png";

	/**
	 * Set by openPhotos and handed to MainScreenTest.end after each test.
	 */
	AppHost host;

	@After
	public void close() {
		// This may run twice on one host: end skips screens already destroyed, so the second call
		// only ends those started since.
		MainScreenTest.end(host);
	}

	/** Starts the app and opens the Photos section from the drawer. */
	GridView openPhotos() throws Exception {
		host = MainScreenTest.host();
		Activity main = host.run(MainScreenTest.splash(), 3000, 30000);
		// Row 1 of the drawer is Photos, in the drawer order News, Photos, Write to us, About.
		MainScreenTest.openSection(host, main, 1);
		// The main flipper must be showing the album grid before the cast below is used.
		assertEquals(main.findViewById(R.id.albumview), MainScreenTest.shown(main));
		return (GridView) main.findViewById(R.id.albumview);
	}

	Activity tap(GridView grid, int i) throws Exception {
		// The row position doubles as the item id. The cell view comes from getChildAt, so only
		// cells already laid out can be tapped.
		grid.performItemClick(grid.getChildAt(i), i, i);
		// Returns the last screen started, which is still the main screen if the tap started none.
		return host.rest(2000, 10000);
	}

	@Test
	public void gridShowsEachThumbnailAndItsCacheIndexOutlivesTheApp() throws Exception {
		GridView grid = openPhotos();
		assertEquals(3, grid.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			// A drawable on every cell means each thumbnail was fetched and bound.
			assertTrue(((ImageView) grid.getChildAt(i)).getDrawable() != null);
		}

		// Ending the screens here lets the second run below start on the same host, without a new
		// AppHost.
		close();
		host.run(MainScreenTest.splash(), 3000, 30000);
		// restored from the store file with the result of the earlier download
		assertEquals(0x01000001, ((ImageCacheRef) SystemManager.getInstance().getImages().getImageCache().get(RED)).getResult());
	}

	@Test
	public void thumbnailOpensFullImageWithCaption() throws Exception {
		// Tapping cell 0 should open the full-image screen for the entry captioned Red.
		Activity image = tap(openPhotos(), 0);

		assertTrue(image instanceof AlbumImageActivity);
		// Child 1 of the content flipper is the one holding the loaded image.
		assertEquals(1, ((ViewFlipper) image.findViewById(R.id.album_content_flipper)).getDisplayedChild());
		// 160 is the served image's own width, so the drawable is the full image rather than a
		// placeholder.
		assertEquals(160, ((ImageView) image.findViewById(R.id.album_image)).getDrawable().getIntrinsicWidth());
		assertEquals("Red", MainScreenTest.text(image, R.id.album_caption));
	}

	@Test
	public void entryWithoutUsableImageShowsNoImageChild() throws Exception {
		GridView grid = openPhotos();
		// the stored entry's image is gone from the server; Photos opened again lists it from the database
		SystemManager.getInstance().getDatabase().getDbHelper().getWritableDatabase()
				.execSQL("UPDATE Entity SET image_url=? WHERE url=?", new Object[] {RED + ".gone", RED});
		// The grid's context is the main activity, so the drawer is opened on it again.
		MainScreenTest.openSection(host, (Activity) grid.getContext(), 1);
		Activity image = tap(grid, 0);

		// Child 2 is the flipper's no-image child, shown when the entry's image cannot be loaded.
		assertEquals(2, ((ViewFlipper) image.findViewById(R.id.album_content_flipper)).getDisplayedChild());
	}
}

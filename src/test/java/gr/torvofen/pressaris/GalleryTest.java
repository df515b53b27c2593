/*
 * Checks the two gallery screens under Robolectric against the local news service that
 * Support.service() points the HTTP proxy at. The grid test starts the grid with three image URLs,
 * waits for a thumbnail to load and taps a cell. It then checks the intent the tap sends to the
 * pager. The pager test starts the pager with that same list and index and checks the page it
 * opens on.
 */
package gr.torvofen.pressaris;

import static gr.torvofen.pressaris.Support.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

	/**
	 * The host is reached only through the proxy, and NewsService answers by the path's file name,
	 * so each of these names must exist in its images folder.
	 */
	private static final ArrayList<String> IMAGES = new ArrayList<String>(Arrays.asList("http://www.newsportal.example/images/red.png",
			"http://www.newsportal.example/images/green.png", "http://www.newsportal.example/images/blue.png"));

	@Test
	public void gridShowsAThumbnailPerImageAndATapOpensThePagerThere() throws Exception {
		service();
		GalleryGridActivity grid = start(intent(GalleryGridActivity.class).putStringArrayListExtra("images", IMAGES));
		assertEquals(grid.getString(R.string.GalleryGridActivity_title), grid.getTitle().toString());
		GridView gridView = (GridView) grid.findViewById(R.id.gridView);
		assertEquals(3, gridView.getCount());
		// Row 1 holds the second URL. waitForImage polls the main looper for up to 15 seconds
		// until the view holds a bitmap whose centre pixel, without alpha, equals this value.
		waitForImage((ImageView) row(gridView, 1), 0x2E7D32);

		Intent pager = tap(gridView, grid, 2);
		assertEquals(GalleryPagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(IMAGES, pager.getStringArrayListExtra("images"));
		// The tap is at position 2, so getIntExtra's default of 0 cannot pass for a missing
		// selectedItem extra.
		assertEquals(2, pager.getIntExtra("selectedItem", 0));
	}

	@Test
	public void pagerHasNoTitleAndAPagePerImageStartingAtTheSelectedOne() throws Exception {
		service();
		GalleryPagerActivity pager = start(intent(GalleryPagerActivity.class).putStringArrayListExtra("images", IMAGES).putExtra("selectedItem", 2));
		assertTrue(pager.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		ViewPager viewPager = (ViewPager) pager.findViewById(R.id.galleryPager);
		assertEquals(3, viewPager.getAdapter().getCount());
		assertEquals(2, viewPager.getCurrentItem());
		// instantiateItem builds the view for index 2 directly, and the test reads that page's
		// image from it.
		View page = (View) viewPager.getAdapter().instantiateItem(viewPager, 2);
		waitForImage((ImageView) page.findViewById(R.id.image), 0x1565C0);
	}
}

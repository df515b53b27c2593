package gr.torvofen.pressaris;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import gr.torvofen.pressaris.adapters.GalleryPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to view the selected images in a slideshow
 * 
 */
public class GalleryPagerActivity extends Activity {

	// The list of images to display
	private List<String> listOfImages;

	// The selected item (default is 0)
	private Integer selectedItem = 0;

	/**
	 * Reads the "images" string list and the "selectedItem" int from the launching intent and
	 * shows them in a ViewPager.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView; once content is added the window
		// rejects feature requests with an exception.
		super.onCreate(savedInstanceState);
		// Hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set the content view of this activity to be populated with the pager
		setContentView(R.layout.activity_gallery_pager);

		// Now check if the call to the activity contains any extra fields

		// Check if the extra data bundle exists
		Bundle extras = getIntent().getExtras();
		// Missing extras or a missing "images" entry both leave an empty list, so the adapter
		// never receives null.
		if (extras != null) {
			// Get the ArrayList that contains the arguments passed
			listOfImages = extras.getStringArrayList("images");
			// Make sure that the list is not null
			if (listOfImages == null) {
				// Initialise the no data ArrayList (in case no list is passed)
				listOfImages = new ArrayList<String>();
			}
		} else {
			// Initialise the no data ArrayList (in case no extra fields are
			// passed)
			listOfImages = new ArrayList<String>();
		}

		// Get the selected item. Default value is 0
		selectedItem = getIntent().getIntExtra("selectedItem", 0);

		// Pass the list to the adapter
		GalleryPagerAdapter pagerAdapter = new GalleryPagerAdapter(listOfImages);
		// Set the pager adapter to the pager
		final ViewPager viewPager = (ViewPager) findViewById(R.id.galleryPager);
		// The adapter must be set before setCurrentItem, or the pager has no pages to move to and
		// selectedItem is lost.
		viewPager.setAdapter(pagerAdapter);
		// Set the current item to be shown - the selected
		viewPager.setCurrentItem(selectedItem);
	}

}

package gr.torvofen.pressaris;

import android.os.Bundle;
import android.view.View;

import gr.torvofen.pressaris.parents.ArticlesGeneralListActivity;

/**
 * Recent posts list; refreshFeed takes a View so it can serve as a click handler.
 */
public class RecentChildActivity extends ArticlesGeneralListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These fields are assigned after super.onCreate, overriding whatever the parent set
		// there.
		super.onCreate(savedInstanceState);
		// Set the webservice URL for getting the recent posts
		webServiceURL = "http://www.news.example/mobile/getRecentPosts.php";
		googleAnalyticsPageName = "recent_posts";

		// Disable the Ad
		dfpBannerViewID = 0;
	}

	// Method called to refresh the feed
	public void refreshFeed(View v) {
		// Download the recent posts (starting from page 0)
		downloadArticles(0);
	}

}

package gr.torvofen.pressaris;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Main Tab activity which extends the TabActivity class and handles the
 * 4 tabs: Front Page, Categories, Recent Articles and Search. Also, it
 * initializes the universal image loader configuration and sets, when the user
 * taps on a tab, a descriptive text to the title of the activity.
 * 
 */
public class MainTabActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ImageLoader is a process-wide singleton; it is initialised here and destroyed in
		// onDestroy, so a recreated tab activity configures it again.
		super.onCreate(savedInstanceState);
		// Set the color style for the title of the activity
		setTitleColor(getResources().getColor(R.color.titleTextColor));
		// Set the content view of this activity
		setContentView(R.layout.activity_main_tab);

		// This configuration is common to all image loaders used throughout the
		// app
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).showImageForEmptyUri(R.drawable.no_image).
                showImageOnFail(R.drawable.no_image).build();
		// Construct our configuration based on the configuration defined above
		// and using the context as application context
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(defaultOptions).build();
		// Last but not least, initialise the image loader with our
		// configuration
		ImageLoader.getInstance().init(config);

		// The ids tested in the listener must equal the tags given to newTabSpec below; an
		// unmatched id leaves the title unchanged. The listener is set before the first addTab,
		// which makes tab 0 current, so the Front Page title is applied then.
		final TabHost tabs = getTabHost();

		// Set the listener on tab changed, so when the user taps a tab a
		// descriptive message will be set as the title of this activity
		tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Identify the tab that was tapped
				if (tabId == "FrontPage") {
					setTitle(getResources().getString(R.string.FrontPageListActivity_title));
				} else if (tabId == "Categories") {
					setTitle(getResources().getString(R.string.CategoriesPageListActivity_title));
				} else if (tabId == "Recent") {
					setTitle(getResources().getString(R.string.RecentChildActivity_title));
				} else if (tabId == "Search") {
					setTitle(getResources().getString(R.string.SearchActivity_title));
				}
			}
		});

		// Remove the separator lines
		tabs.getTabWidget().setStripEnabled(false);

		// Initialise the first tab (Front Page)
		TabHost.TabSpec frontPageTab = tabs.newTabSpec("FrontPage");
		// Passing the tab widget as parent with attachToRoot false gives the indicator the
		// widget's layout params; TabHost attaches it itself.
		View frontPageTabView = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
		TextView frontPageTabTxt = (TextView) frontPageTabView.findViewById(R.id.title);
		frontPageTabTxt.setText(getResources().getString(R.string.FrontPageListActivity_title));
		ImageView frontPageTabImg = (ImageView) frontPageTabView.findViewById(R.id.icon);
		frontPageTabImg.setImageResource(R.drawable.tab_home);
		frontPageTab.setIndicator(frontPageTabView);
		Intent frontPageIntent = new Intent(this, FrontPageListActivity.class);
		// The tab content is a full activity started from this intent, not a view.
		frontPageTab.setContent(frontPageIntent);

		// Initialise the second tab (Categories)
		TabHost.TabSpec categoriesTab = tabs.newTabSpec("Categories");
		// Tag "Categories" must match the listener's check.
		View categoriesTabView = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
		TextView categoriesTabTxt = (TextView) categoriesTabView.findViewById(R.id.title);
		categoriesTabTxt.setText(getResources().getString(R.string.CategoriesPageListActivity_title));
		ImageView categoriesTabImg = (ImageView) categoriesTabView.findViewById(R.id.icon);
		categoriesTabImg.setImageResource(R.drawable.tab_categories);
		categoriesTab.setIndicator(categoriesTabView);
		Intent categoriesIntent = new Intent(this, CategoriesListActivity.class);
		categoriesTab.setContent(categoriesIntent);

		// Initialise the third tab (Recent)
		TabHost.TabSpec recentTab = tabs.newTabSpec("Recent");
		// Tag "Recent" must match the listener's check.
		View recentTabView = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
		TextView recentTabTxt = (TextView) recentTabView.findViewById(R.id.title);
		recentTabTxt.setText(getResources().getString(R.string.RecentChildActivity_title));
		ImageView recentTabImg = (ImageView) recentTabView.findViewById(R.id.icon);
		recentTabImg.setImageResource(R.drawable.tab_recent);
		recentTab.setIndicator(recentTabView);
		Intent recentIntent = new Intent(this, RecentChildActivity.class);
		recentTab.setContent(recentIntent);

		// Initialise the fourth tab (Search)
		TabHost.TabSpec searchTab = tabs.newTabSpec("Search");
		// Tag "Search" must match the listener's check.
		View searchTabView = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
		TextView searchTabTxt = (TextView) searchTabView.findViewById(R.id.title);
		searchTabTxt.setText(getResources().getString(R.string.SearchActivity_title));
		ImageView searchTabImg = (ImageView) searchTabView.findViewById(R.id.icon);
		searchTabImg.setImageResource(R.drawable.tab_search);
		searchTab.setIndicator(searchTabView);
		Intent searchIntent = new Intent(this, SearchActivity.class);
		searchTab.setContent(searchIntent);

		// Now add the tabs
		tabs.addTab(frontPageTab);
		// Add order sets tab indices: 0 Front Page, 1 Categories, 2 Recent, 3 Search.
		tabs.addTab(categoriesTab);
		tabs.addTab(recentTab);
		tabs.addTab(searchTab);
	}

	@Override
	protected void onDestroy() {
		// Destroy the universal image loader when we leave this activity
		ImageLoader.getInstance().destroy();
		// The loader is destroyed before super.onDestroy, while this activity is still valid.
		super.onDestroy();
	}
	
}

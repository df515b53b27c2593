/*
 * Builds the tab screen and checks each of its four tabs by tag: the indicator's title and icon,
 * the activity the tab hosts, and the screen title after switching to it. The tags, titles and
 * contents arrays are parallel and indexed by the same i.
 */
package gr.torvofen.pressaris;

import static gr.torvofen.pressaris.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	@Test
	public void fourTabsWithIndicatorsContentsAndTitles() throws Exception {
		service();
		// setup() runs the activity through create, start and resume, so the tabs exist before
		// they are looked up.
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		TabHost tabs = main.getTabHost();
		String[] tags = { "FrontPage", "Categories", "Recent", "Search" };
		int[] titles = { R.string.FrontPageListActivity_title, R.string.CategoriesPageListActivity_title,
				R.string.RecentChildActivity_title, R.string.SearchActivity_title };
		Class<?>[] contents = { FrontPageListActivity.class, CategoriesListActivity.class, RecentChildActivity.class, SearchActivity.class };
		for (int i = 0; i < tags.length; i++) {
			TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag(tags[i]);
			View indicator = shadowOf(spec).getIndicatorAsView();
			assertEquals(main.getString(titles[i]), ((TextView) indicator.findViewById(R.id.title)).getText().toString());
			assertNotNull(((ImageView) indicator.findViewById(R.id.icon)).getDrawable());
			// Tab content is an intent, and only the class name of its target is compared.
			assertEquals(contents[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());

			tabs.setCurrentTabByTag(tags[i]);
			// After each switch, the host activity's own title must equal that tab's title string.
			assertEquals(main.getString(titles[i]), main.getTitle().toString());
		}
	}
}

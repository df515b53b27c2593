/*
 * Walks the category tree. The top level lists four categories, and tapping a parent opens another
 * CategoriesListActivity titled after it. Tapping a leaf gives an ArticlesGeneralListActivity
 * intent whose extras are checked one by one.
 */
package gr.torvofen.pressaris;

import static gr.torvofen.pressaris.Support.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import gr.torvofen.pressaris.parents.ArticlesGeneralListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoriesListActivityTest {

	private static String title(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.categoryTitle)).getText().toString();
	}

	@Test
	public void parentOpensItsSubcategoriesAndLeafOpensItsArticles() throws Exception {
		service();
		CategoriesListActivity top = start(intent(CategoriesListActivity.class));
		ListView list = top.getListView();
		waitFor(() -> list.getCount() > 0);
		assertEquals(4, list.getCount());
		assertEquals("Ελλάδα", title(list, 0));
		assertEquals("Πολιτισμός", title(list, 3));

		// Position 2 is a parent category, so the tap leads to another category list instead of
		// articles.
		Intent sub = tap(list, top, 2);
		assertEquals(CategoriesListActivity.class.getName(), sub.getComponent().getClassName());
		CategoriesListActivity sports = start(sub);
		assertEquals("Αθλητικά", sports.getTitle().toString());
		ListView subList = sports.getListView();
		waitFor(() -> subList.getCount() > 0);
		assertEquals(2, subList.getCount());
		assertEquals("Ποδόσφαιρο", title(subList, 0));

		// The first subcategory has no children of its own, so it opens its articles.
		Intent leaf = tap(subList, sports, 0);
		assertEquals(ArticlesGeneralListActivity.class.getName(), leaf.getComponent().getClassName());
		assertEquals("http://www.newsportal.example/mobile/getArticlesFromCategory.php", leaf.getStringExtra("webServiceURL"));
		assertEquals("categoryID=41", leaf.getStringExtra("webServiceParameters"));
		assertEquals("category_41_Ποδόσφαιρο", leaf.getStringExtra("googleAnalyticsPageName"));
		assertEquals("Ποδόσφαιρο", leaf.getStringExtra("categoryTitle"));
		// The default of 1 differs from 41, so a missing extra would fail this check.
		assertEquals(41, leaf.getIntExtra("dfpBannerViewID", 1));
	}
}

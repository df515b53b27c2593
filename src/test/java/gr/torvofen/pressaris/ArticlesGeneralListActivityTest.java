/*
 * Exercises the general article list when it is started with the extras a category row supplies.
 * The list loads pages from the service and appends the next page when the last row comes into
 * view. It shows a banner whose ad unit follows dfpBannerViewID, and it handles empty answers. The
 * tests wait on list counts because loading finishes after the screen starts. banner() is shared
 * with ArticleContentActivityTest.
 */
package gr.torvofen.pressaris;

import static gr.torvofen.pressaris.Support.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import gr.torvofen.pressaris.model.Article;
import gr.torvofen.pressaris.parents.ArticlesGeneralListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticlesGeneralListActivityTest {

	/** The intent that CategoriesListActivity gives for a leaf category. */
	private static Intent category(int id, String title) {
		// The extras are the service URL, the parameter categoryID=id, the analytics page name
		// category_id_title, the title, and the banner view id as an Integer.
		return intent(ArticlesGeneralListActivity.class)
				.putExtra("webServiceURL", "http://www.newsportal.example/mobile/getArticlesFromCategory.php")
				.putExtra("webServiceParameters", "categoryID=" + id)
				.putExtra("googleAnalyticsPageName", "category_" + id + "_" + title).putExtra("categoryTitle", title)
				.putExtra("dfpBannerViewID", Integer.valueOf(id));
	}

	private static String title(ListView list, int position) {
		// Support's row builds the view for that position, and the article title is read from it.
		return ((TextView) row(list, position).findViewById(R.id.articleTitle)).getText().toString();
	}

	/** Waits for the banner to stand first in tempLinear and gives its ad unit id. */
	static String banner(Activity screen) {
		LinearLayout tempLinear = (LinearLayout) screen.findViewById(R.id.tempLinear);
		// Waits for the banner because it is added to tempLinear only after the screen has
		// started.
		waitFor(() -> tempLinear.getChildAt(0) instanceof AdView);
		return ((AdView) tempLinear.getChildAt(0)).getAdUnitId();
	}

	@Test
	public void scrollingToTheLastRowAppendsTheNextPageAndATapOpensTheArticle() throws Exception {
		service();
		ArticlesGeneralListActivity greece = start(category(13, "Ελλάδα"));
		assertEquals("Ελλάδα", greece.getTitle().toString());
		ListView list = greece.getListView();
		waitFor(() -> list.getCount() > 0);
		// Category 13's first page holds 10 rows.
		assertEquals(10, list.getCount());
		assertEquals("Ρεκόρ επισκεπτών στην Ακρόπολη", title(list, 0));
		assertNull(ShadowToast.getLatestToast());
		assertTrue(pageViewSent("category_13_Ελλάδα"));

		// Selecting row 9, the last of 10, asks for the next page. The service returns 2 more
		// rows, giving 12, and a toast reports the load.
		list.setSelection(9);
		waitFor(() -> list.getCount() == 12);
		assertEquals(greece.getString(R.string.GeneralMessage_articlesLoaded), ShadowToast.getTextOfLatestToast());
		assertEquals("Νέοι κανόνες για τα ταξί", title(list, 10));

		// Row 11 is the second appended row, and tapping it opens article 101.
		Intent opened = tap(list, greece, 11);
		assertEquals(ArticleContentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(Integer.valueOf(101), opened.<Article>getParcelableExtra("selectedArticle").getArticleID());
	}

	@Test
	public void bannerOfTheIntentsViewOrOfViewOneGoesFirstIntoTempLinear() throws Exception {
		service();
		// Banner view 41 gives view_41. An intent without dfpBannerViewID falls back to view_1.
		assertEquals("/6499/newsportal/view_41", banner(start(category(41, "Ποδόσφαιρο"))));
		assertEquals("/6499/newsportal/view_1", banner(start(intent(ArticlesGeneralListActivity.class)
				.putExtra("webServiceURL", "http://www.news.example/mobile/getRecentPosts.php"))));
	}

	@Test
	public void aBannerThatIsHiddenOrHasNoIdIsNotShown() throws Exception {
		service();
		// The service marks view 42's banner as not visible, and answers view 50 without a banner id.
		for (ArticlesGeneralListActivity screen : new ArticlesGeneralListActivity[] { start(category(42, "Μπάσκετ")), start(category(50, "Πολιτισμός")) }) {
			waitFor(() -> screen.getListView().getCount() > 0);
			// settle() runs before the negative check so the check does not pass merely because a
			// banner has not arrived yet.
			settle();
			assertFalse(((LinearLayout) screen.findViewById(R.id.tempLinear)).getChildAt(0) instanceof AdView);
		}
	}

	@Test
	public void aRefreshThatComesBackEmptyEmptiesTheList() throws Exception {
		service();
		ArticlesGeneralListActivity greece = start(category(13, "Ελλάδα"));
		ListView list = greece.getListView();
		waitFor(() -> list.getCount() == 10);
		// After the service switches to empty answers, a refresh empties the list and leaves
		// refresh enabled again.
		serviceEmpty();
		greece.onOptionsItemSelected(menu(greece).findItem(R.id.action_refresh));
		waitFor(() -> list.getCount() == 0);
		assertTrue(menu(greece).findItem(R.id.action_refresh).isEnabled());
	}

	@Test
	public void anEmptyPageEndsQuietly() throws Exception {
		service();
		ArticlesGeneralListActivity football = start(category(41, "Ποδόσφαιρο"));
		ListView list = football.getListView();
		waitFor(() -> list.getCount() == 3);
		// The last of the three rows is on screen: the list asks for startIndex=3, an empty page.
		football.onScroll(list, 0, 3, 3);
		// Refresh is disabled while the page request runs and comes back once the empty page is
		// handled, with no rows, toast or message added.
		assertFalse(menu(football).findItem(R.id.action_refresh).isEnabled());
		waitFor(() -> menu(football).findItem(R.id.action_refresh).isEnabled());
		assertEquals(3, list.getCount());
		assertNull(ShadowToast.getLatestToast());
		assertEquals(View.INVISIBLE, football.findViewById(R.id.listViewMessage).getVisibility());
	}

	@Test
	public void recentPostsListNewestFirstWithBannerZeroAndRefreshReloads() throws Exception {
		service();
		// The recent list shows the newest first, records the page view recent_posts and uses
		// banner view_0.
		RecentChildActivity recent = start(intent(RecentChildActivity.class));
		ListView list = recent.getListView();
		waitFor(() -> list.getCount() > 0);
		assertEquals("Ρεκόρ επισκεπτών στην Ακρόπολη", title(list, 0));
		assertEquals("Αυξάνεται ο τουρισμός στα νησιά", title(list, 1));
		assertTrue(pageViewSent("recent_posts"));
		assertEquals("/6499/newsportal/view_0", banner(recent));

		// refreshFeed replaces the items, so the wait ends when row 0 is a different object, even
		// though it has the same title.
		Object first = list.getItemAtPosition(0);
		recent.refreshFeed(null);
		waitFor(() -> list.getItemAtPosition(0) != first);
		assertEquals("Ρεκόρ επισκεπτών στην Ακρόπολη", title(list, 0));
	}
}

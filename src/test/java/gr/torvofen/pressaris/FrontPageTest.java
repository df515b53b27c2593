/*
 * Checks the front page list, which mixes three kinds of rows: a slideshow row holding a MultiList
 * of articles, category header rows, and article rows. load() starts the service and the screen
 * and waits for the first rows. The tests then build rows with Support's row(), tap them, page
 * through the slideshow's ViewPager, and use the refresh and information menu items. Native
 * graphics mode lets waitForImage look at the loaded thumbnail.
 */
package gr.torvofen.pressaris;

import static gr.torvofen.pressaris.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import gr.torvofen.pressaris.model.Article;
import gr.torvofen.pressaris.model.Category;
import gr.torvofen.pressaris.model.MultiList;
import gr.torvofen.pressaris.parents.ArticlesGeneralListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrontPageTest {

	private FrontPageListActivity front;
	private ListView list;

	/**
	 * Skips the please-wait check of the first test for tests that only need the loaded list.
	 */
	private void load() throws Exception {
		service();
		front = start(intent(FrontPageListActivity.class));
		list = front.getListView();
		waitFor(() -> list.getCount() > 0);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsSlideshowThenHeadersAndArticlesOfEachBlock() throws Exception {
		service();
		front = start(intent(FrontPageListActivity.class));
		TextView message = (TextView) front.findViewById(R.id.listViewMessage);
		assertEquals(front.getString(R.string.listview_message_please_wait), message.getText().toString());
		list = front.getListView();
		waitFor(() -> list.getCount() > 0);

		// Blocks 13, 23, 39: a slideshow of 13's five newest, then a header and the posts of 23 (5) and 39 (3).
		assertEquals(1 + 1 + 5 + 1 + 3, list.getCount());
		assertTrue(list.getItemAtPosition(0) instanceof MultiList);
		assertNotNull(row(list, 0).findViewById(R.id.slideshowPager));
		assertEquals("Κόσμος", text(row(list, 1), R.id.categoryTitle));
		assertEquals("Αθλητικά", text(row(list, 7), R.id.categoryTitle));
		View article = row(list, 2);
		assertEquals("Νέα συμφωνία για το κλίμα", text(article, R.id.articleTitle));
		// The article's timestamp is shown reformatted as a long month name, day, year and 12-hour
		// time.
		assertEquals("October 22, 2013, 12:15 PM", text(article, R.id.articleDate));
		waitForImage((ImageView) article.findViewById(R.id.articleThumbnail), 0xEF6C00);
		assertEquals("Ρεκόρ στον Μαραθώνιο της Αθήνας", text(row(list, 10), R.id.articleTitle));
		assertEquals(View.INVISIBLE, message.getVisibility());
		assertTrue(pageViewSent("front_page"));
	}

	@Test
	public void serviceDownShowsTheNoConnectionMessage() throws Exception {
		serviceDown();
		front = start(intent(FrontPageListActivity.class));
		TextView message = (TextView) front.findViewById(R.id.listViewMessage);
		String noConnection = front.getString(R.string.listview_message_no_internet_connection);
		waitFor(() -> message.getText().toString().equals(noConnection));
		assertEquals(0, front.getListView().getCount());
	}

	@Test
	public void articleRowOpensTheArticleAndHeaderRowOpensItsCategory() throws Exception {
		load();
		// Row 2 is the first article of block 23, which has id 116.
		Intent article = tap(list, front, 2);
		assertEquals(ArticleContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(Integer.valueOf(116), article.<Article>getParcelableExtra("selectedArticle").getArticleID());

		// Row 7 is the header of block 39, so it opens that category's article list.
		Intent category = tap(list, front, 7);
		assertEquals(ArticlesGeneralListActivity.class.getName(), category.getComponent().getClassName());
		assertEquals("http://www.newsportal.example/mobile/getArticlesFromCategory.php", category.getStringExtra("webServiceURL"));
		assertEquals("categoryID=39", category.getStringExtra("webServiceParameters"));
		assertEquals("Αθλητικά", category.getStringExtra("categoryTitle"));
	}

	@Test
	public void slideshowHasAPagePerArticleOfTheFirstBlockAndATapOpensIt() throws Exception {
		load();
		ViewPager pager = (ViewPager) row(list, 0).findViewById(R.id.slideshowPager);
		// Five pages, one for each of block 13's five newest articles.
		assertEquals(5, pager.getAdapter().getCount());
		// The pager's adapter is asked directly for page 1, the second article.
		View page = (View) pager.getAdapter().instantiateItem(pager, 1);
		assertEquals("Αυξάνεται ο τουρισμός στα νησιά", text(page, R.id.articleTitle));
		ImageView image = (ImageView) page.findViewById(R.id.articleImage);
		waitForImage(image, 0xEF6C00);

		// A click on the slide's image opens that article, id 104.
		image.performClick();
		Intent opened = shadowOf(front).getNextStartedActivity();
		assertEquals(ArticleContentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(Integer.valueOf(104), opened.<Article>getParcelableExtra("selectedArticle").getArticleID());
	}

	@Test
	public void refreshReloadsAndIsDisabledWhileLoadingAndInformationOpensInfo() throws Exception {
		load();
		Menu menu = menu(front);
		assertTrue(menu.findItem(R.id.action_refresh).isEnabled());
		// Refresh replaces the row objects, so comparing identity shows when new data has arrived.
		Object header = list.getItemAtPosition(1);

		front.onOptionsItemSelected(menu.findItem(R.id.action_refresh));
		// The menu is prepared again so it reflects the loading state, in which refresh is
		// disabled.
		front.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.action_refresh).isEnabled());
		waitFor(() -> list.getItemAtPosition(1) != header);
		assertTrue(list.getItemAtPosition(1) instanceof Category);
		front.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.action_refresh).isEnabled());

		front.onOptionsItemSelected(menu.findItem(R.id.action_information));
		assertEquals(InfoActivity.class.getName(), shadowOf(front).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRefreshThatComesBackEmptyEmptiesTheListAndEnablesRefreshAgain() throws Exception {
		load();
		// The empty answers are set before the refresh, so the reload returns nothing and the list
		// drops to 0 rows.
		serviceEmpty();
		Menu menu = menu(front);
		front.onOptionsItemSelected(menu.findItem(R.id.action_refresh));
		waitFor(() -> list.getCount() == 0);
		front.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.action_refresh).isEnabled());
	}
}

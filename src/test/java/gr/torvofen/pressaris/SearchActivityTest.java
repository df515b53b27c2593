/*
 * Drives the search screen against the local news service. search() starts the screen, focuses the
 * field and fires the keyboard's search action, and the tests then poll the list and message views
 * with waitFor. The tests cover a match and the intent a tap sends, loading the next page on
 * scroll, and a new search replacing a pending page. They also cover no match and an empty field.
 */
package gr.torvofen.pressaris;

import static gr.torvofen.pressaris.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import gr.torvofen.pressaris.model.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	/**
	 * These fields are set by search(), so searchAgain and title work only after it has run.
	 */
	private SearchActivity search;
	private ListView results;
	private TextView message;

	/** Types the terms into the field and presses the keyboard's search action. */
	private void search(String terms) throws Exception {
		service();
		search = start(intent(SearchActivity.class));
		results = (ListView) search.findViewById(R.id.searchResults);
		message = (TextView) search.findViewById(R.id.listViewMessage);
		EditText input = (EditText) search.findViewById(R.id.inputSearch);
		// The user taps the field first; Robolectric's activity keeps its focus apart.
		shadowOf(search).setCurrentFocus(input);
		searchAgain(terms);
	}

	private void searchAgain(String terms) {
		EditText input = (EditText) search.findViewById(R.id.inputSearch);
		input.setText(terms);
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private String title(int position) {
		return ((TextView) row(results, position).findViewById(R.id.articleTitle)).getText().toString();
	}

	@Test
	public void greekTermsListTheMatchingArticlesAndATapOpensOne() throws Exception {
		// NewsService lowercases the terms and keeps an article only if its title plus content
		// contain every word, so mixed case still narrows the result to one article.
		search("ΕΘΝΙΚΉ στα");
		waitFor(() -> results.getCount() > 0);
		assertEquals(1, results.getCount());
		assertEquals("Η Εθνική στα μπαράζ", title(0));
		assertTrue(pageViewSent("search_posts"));
		// This is the ad unit id that the screen's banner received from the service's banner
		// settings.
		assertEquals("/6499/newsportal/view_1", ArticlesGeneralListActivityTest.banner(search));

		results.performItemClick(row(results, 0), 0, 0);
		Intent opened = shadowOf(search).getNextStartedActivity();
		assertEquals(ArticleContentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("Η Εθνική στα μπαράζ", opened.<Article>getParcelableExtra("selectedArticle").getArticleTitle());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		search("κείμενο");
		waitFor(() -> results.getCount() > 0);
		// The service answers at most 10 articles per call, so the first page holds 10 rows even
		// if more articles match.
		assertEquals(10, results.getCount());
		// The arguments are first visible 4, 6 visible and 10 in total, so the last row is in
		// view. The test then expects the next page, from startIndex 10, to bring the count to 20.
		search.onScroll(results, 4, 6, 10);
		waitFor(() -> results.getCount() == 20);
		assertEquals(search.getString(R.string.GeneralMessage_articlesLoaded), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewSearchDropsThePreviousSearchsPendingPage() throws Exception {
		search("κείμενο");
		waitFor(() -> results.getCount() == 10);
		search.onScroll(results, 4, 6, 10);
		// The new search goes out while the page requested by the scroll may still be on its way.
		// settle() waits a second so that a late answer for the old search would have time to
		// arrive. After that, the list must still be empty.
		searchAgain("ανύπαρκτο");
		String noResults = search.getString(R.string.listview_message_no_search_results);
		waitFor(() -> message.getText().toString().equals(noResults));
		settle();
		assertEquals(0, results.getCount());
		assertEquals(View.VISIBLE, message.getVisibility());
	}

	@Test
	public void noMatchShowsTheNoResultsMessage() throws Exception {
		search("ανύπαρκτο");
		String noResults = search.getString(R.string.listview_message_no_search_results);
		waitFor(() -> message.getText().toString().equals(noResults));
		assertEquals(0, results.getCount());
	}

	@Test
	public void anEmptyFieldSendsNothing() throws Exception {
		search("");
		// This is checked at once, without waiting: with an empty field, the message still asks
		// for a search.
		assertEquals(search.getString(R.string.listview_message_perform_search), message.getText().toString());
	}
}

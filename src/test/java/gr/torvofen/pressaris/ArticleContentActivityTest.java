/*
 * Checks the article screen under Robolectric while the news service from Support.service() runs.
 * Each test builds the intent a list row sends, with an Article parcelled from a JSON row, starts
 * the screen, and waits for the WebView's last loadDataWithBaseURL call, because the page arrives
 * asynchronously. The tests then inspect the generated HTML, the options menu, the started
 * intents, and the page view and banner recorded for the screen.
 */
package gr.torvofen.pressaris;

import static gr.torvofen.pressaris.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import gr.torvofen.pressaris.model.Article;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ArticleContentActivityTest {

	/**
	 * The same title must reappear in the screen title, the page view name and the share text.
	 */
	private static final String TITLE = "Η Βουλή ψήφισε τον νέο προϋπολογισμό";

	private ArticleContentActivity screen;
	private WebView webView;

	/** The intent that a list gives for a row of the service's JSON. */
	private static Intent article(int id, String title, String image) throws Exception {
		// All five keys are set, so the JSON constructor fills every field. The image URL also
		// serves as the thumbnail.
		JSONObject row = new JSONObject().put("articleID", id).put("articleTitle", title).put("articleImage", image)
				.put("articleImageThumb", image).put("articleTimestamp", "2013-10-01 09:00:00");
		// selectedArticle is the extra name the article screen reads its Article from.
		return intent(ArticleContentActivity.class).putExtra("selectedArticle", new Article(row));
	}

	/**
	 * Starts the service and the screen and keeps screen and webView for the caller's later
	 * checks. It returns the HTML body once the WebView has received it.
	 */
	private String open(Intent intent) throws Exception {
		service();
		screen = start(intent);
		webView = (WebView) screen.findViewById(R.id.webView);
		// waitFor polls the condition until it holds, because the content load finishes after
		// start returns.
		waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void loadsTheFullArticleIntoTheWebViewThroughTheTemplate() throws Exception {
		service();
		screen = start(article(101, TITLE, "http://www.newsportal.example/images/red.png"));
		assertEquals(TITLE, screen.getTitle().toString());
		TextView message = (TextView) screen.findViewById(R.id.listViewMessage);
		// Before the content arrives, the message view shows the please-wait text.
		assertEquals(screen.getString(R.string.listview_message_please_wait), message.getText().toString());
		webView = (WebView) screen.findViewById(R.id.webView);
		waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
		ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(webView).getLastLoadDataWithBaseURL();
		// The portal's content and scripts get the portal's origin, not the app's local files.
		assertEquals("http://www.newsportal.example/", loaded.baseUrl);
		// The article's image is placed as the first paragraph at full width.
		assertTrue(loaded.data.contains("<p><img src=\"http://www.newsportal.example/images/red.png\" width=\"100%\"><p>"));
		assertTrue(loaded.data.contains("<p>Η Βουλή ψήφισε τον νέο προϋπολογισμό. Το πλήρες"));
		assertTrue(loaded.data.contains("<p><iframe src=\"http://www.video.example/embed/101\" width=\"100%\" height=\"100%\"></iframe></p>"));
		assertTrue(loaded.data.contains("<img src=\"http://www.newsportal.example/images/green.png\" width=\"100%\" height=\"100%\">"));
		assertFalse(loaded.data.contains("[gallery]"));
		// The template's resizeElements function is what the size menu items later call through
		// javascript: URLs.
		assertTrue(loaded.data.contains("function resizeElements(delta)"));
		assertEquals(View.VISIBLE, webView.getVisibility());
		assertEquals(View.INVISIBLE, message.getVisibility());
		// The page view name is article_, the id, an underscore and the title, here article_101_
		// followed by TITLE.
		assertTrue(pageViewSent("article_101_" + TITLE));
		// banner() waits for the AdView in tempLinear. The article screen uses ad unit view_2.
		assertEquals("/6499/newsportal/view_2", ArticlesGeneralListActivityTest.banner(screen));
	}

	@Test
	public void anArticleWithoutImageGetsAnEmptyImageBlock() throws Exception {
		// The image field holds the string "null", and the page then gets an image block with an
		// empty src directly before the first paragraph.
		String page = open(article(105, "Απεργία στα λιμάνια την Πέμπτη", "null"));
		assertTrue(page.contains("<p><img src=\"\" width=\"100%\"><p><p>Απεργία"));
	}

	@Test
	public void serviceDownShowsTheNoConnectionMessage() throws Exception {
		// With the service unreachable, the screen ends on the no-connection text.
		serviceDown();
		screen = start(article(101, TITLE, "http://www.newsportal.example/images/red.png"));
		TextView message = (TextView) screen.findViewById(R.id.listViewMessage);
		String noConnection = screen.getString(R.string.listview_message_no_internet_connection);
		waitFor(() -> message.getText().toString().equals(noConnection));
		// onCreateOptionsMenu returns false in this state, so no options menu is shown.
		assertFalse(screen.onCreateOptionsMenu(new org.robolectric.fakes.RoboMenu(screen)));
	}

	@Test
	public void menuOpensTheGalleryResizesWithinFourStepsAndShares() throws Exception {
		// The returned HTML is not needed here; open is called for its waiting and for setting
		// screen and webView.
		open(article(101, TITLE, "http://www.newsportal.example/images/red.png"));
		Menu menu = menu(screen);
		// At the starting size, make-bigger is enabled and make-smaller is disabled.
		assertTrue(menu.findItem(R.id.action_show_gallery).isEnabled());
		assertTrue(menu.findItem(R.id.action_make_bigger).isEnabled());
		assertFalse(menu.findItem(R.id.action_make_smaller).isEnabled());

		screen.onOptionsItemSelected(menu.findItem(R.id.action_show_gallery));
		Intent gallery = shadowOf(screen).getNextStartedActivity();
		assertEquals(GalleryGridActivity.class.getName(), gallery.getComponent().getClassName());
		// Article 101's content yields three image URLs for the gallery, and the third is
		// blue.png.
		assertEquals(3, gallery.getStringArrayListExtra("images").size());
		assertEquals("http://www.newsportal.example/images/blue.png", gallery.getStringArrayListExtra("images").get(2));

		// Each make-bigger step sends resizeElements(3). After step 4 make-bigger turns off, so
		// four steps is the upper bound, while make-smaller stays on throughout.
		for (int step = 1; step <= 4; step++) {
			screen.onOptionsItemSelected(menu.findItem(R.id.action_make_bigger));
			assertEquals("javascript:resizeElements(3)", shadowOf(webView).getLastLoadedUrl());
			screen.onPrepareOptionsMenu(menu);
			assertEquals(step < 4, menu.findItem(R.id.action_make_bigger).isEnabled());
			assertTrue(menu.findItem(R.id.action_make_smaller).isEnabled());
		}
		// One step back sends resizeElements(-3) and re-enables make-bigger.
		screen.onOptionsItemSelected(menu.findItem(R.id.action_make_smaller));
		assertEquals("javascript:resizeElements(-3)", shadowOf(webView).getLastLoadedUrl());
		screen.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.action_make_bigger).isEnabled());

		// Sharing wraps an ACTION_SEND intent in a chooser.
		screen.onOptionsItemSelected(menu.findItem(R.id.action_share));
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share text is a fixed prefix, then the title, a dash, and an article URL built from
		// the id.
		assertEquals("Διαβάστε αυτό το άρθρο στο newsportal.example: " + TITLE + " - http://www.newsportal.example/article/101",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void galleryIsDisabledWithASingleImage() throws Exception {
		// Article 102 has a single image, so the gallery item is disabled.
		open(article(102, "Καύσωνας σε όλη τη χώρα τον Οκτώβριο", "http://www.newsportal.example/images/green.png"));
		assertFalse(menu(screen).findItem(R.id.action_show_gallery).isEnabled());
	}
}

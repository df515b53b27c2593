/*
 * Checks the model classes and date helpers without any service. It covers what ArticleFull,
 * MultiList, Article and Category keep from JSON, including when a key is missing. It also covers
 * how width and height attributes are rewritten, the Parcel round trip of Article and Category,
 * and how Helpers parses and formats timestamps.
 */
package gr.torvofen.pressaris;

import static org.junit.Assert.*;

import android.os.Parcel;

import gr.torvofen.pressaris.model.Article;
import gr.torvofen.pressaris.model.ArticleFull;
import gr.torvofen.pressaris.model.Category;
import gr.torvofen.pressaris.model.MultiList;
import gr.torvofen.pressaris.stuff.Helpers;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the screens rest on: the JSON, the article's rewriting and the dates. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

	/**
	 * This article JSON is shared by the tests. articleImage is JSON null here, which Article
	 * reads back as the text "null".
	 */
	private static final String ARTICLE = "{\"articleID\":101,\"articleTitle\":\"Τίτλος\",\"articleImage\":null,"
			+ "\"articleImageThumb\":\"http://t.example/a.png\",\"articleTimestamp\":\"2013-10-01 09:00:00\"}";

	@Test
	public void articleFullWrapsIframesDropsTheGalleryAndKeepsTheImages() throws Exception {
		ArticleFull full = ArticleFull.articleFullWithJSONObject(new JSONObject().put("social_link", "http://s.example/1")
				.put("content", "<p>a</p>[gallery]<iframe src=\"v\"></iframe>").put("images", new JSONArray(Arrays.asList("i1", "i2"))));
		assertEquals("http://s.example/1", full.socialLink);
		// The [gallery] marker is removed and the iframe is wrapped in a paragraph, while the
		// existing paragraph is left as it is.
		assertEquals("<p>a</p><p><iframe src=\"v\"></iframe></p>", full.content);
		assertEquals(Arrays.asList("i1", "i2"), full.listOfImages);

		// With no content key, both content and listOfImages stay null even though images is
		// present. socialLink, read before content, is kept.
		ArticleFull noContent = ArticleFull.articleFullWithJSONObject(new JSONObject().put("social_link", "s").put("images", new JSONArray()));
		assertEquals("s", noContent.socialLink);
		assertNull(noContent.content);
		assertNull(noContent.listOfImages);
	}

	@Test
	public void widthAndHeightBecomeAHundredPercent() {
		// Worked: "600", "400px", "600 px", "50%" and an empty value all become 100%, so any width
		// or height value is replaced whatever its unit.
		assertEquals("<img width=\"100%\" height=\"100%\"><b width=\"100%\"><i width=\"100%\"><u height=\"100%\">",
				ArticleFull.stringByReplacingWidthAndHeightInString("<img width=\"600\" height=\"400px\"><b width=\"600 px\"><i width=\"50%\"><u height=\"\">"));
		// The text width inside another attribute's value, as in width=device-width, must be left
		// alone.
		assertEquals("<meta content=\"width=device-width\">", ArticleFull.stringByReplacingWidthAndHeightInString("<meta content=\"width=device-width\">"));
	}

	@Test
	public void multiListKeepsWhatParsedBeforeAMissingKey() throws Exception {
		JSONObject category = new JSONObject("{\"categoryID\":13,\"categoryTitle\":\"Ελλάδα\",\"categorySubCount\":0}");
		MultiList block = MultiList.multilistWithJSONObject(new JSONObject().put("category", category)
				.put("posts", new JSONArray().put(new JSONObject(ARTICLE)).put(new JSONObject(ARTICLE))));
		assertEquals(Integer.valueOf(13), block.category.getCategoryID());
		assertEquals(2, block.listOfArticles.size());
		assertEquals(Integer.valueOf(101), ((Article) block.listOfArticles.get(1)).getArticleID());

		// Without posts, the category is kept and the article list is empty rather than null.
		// Without a category, both are null, so a missing category stops parsing before the list
		// exists.
		MultiList noPosts = MultiList.multilistWithJSONObject(new JSONObject().put("category", category));
		assertEquals("Ελλάδα", noPosts.category.getCategoryTitle());
		assertTrue(noPosts.listOfArticles.isEmpty());

		MultiList noCategory = MultiList.multilistWithJSONObject(new JSONObject().put("posts", new JSONArray()));
		assertNull(noCategory.category);
		assertNull(noCategory.listOfArticles);
	}

	@Test
	public void articleAndCategoryStopAtAMissingKeyAndSurviveAParcel() throws Exception {
		Article article = new Article(new JSONObject(ARTICLE));
		// A JSON null comes back as the text "null", not as a Java null.
		assertEquals("null", article.getArticleImage());
		JSONObject noImage = new JSONObject(ARTICLE);
		noImage.remove("articleImage");
		Article partial = new Article(noImage);
		assertEquals("Τίτλος", partial.getArticleTitle());
		// Removing articleImage keeps the title, read before it, but also nulls the timestamp
		// after it, so reading stops at the first missing key.
		assertNull(partial.getArticleImage());
		assertNull(partial.getArticleTimestamp());

		Category category = new Category(new JSONObject("{\"categoryID\":39,\"categoryTitle\":\"Αθλητικά\"}"));
		assertEquals("Αθλητικά", category.getCategoryTitle());
		assertNull(category.getCategorySubCount());

		Parcel parcel = Parcel.obtain();
		// Article and then Category are written to one parcel and read back in the same order
		// after rewinding to position 0. This works only if each CREATOR consumes exactly the
		// fields its writeToParcel wrote.
		article.writeToParcel(parcel, 0);
		new Category(new JSONObject("{\"categoryID\":39,\"categoryTitle\":\"Αθλητικά\",\"categorySubCount\":2}")).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Article read = Article.CREATOR.createFromParcel(parcel);
		assertEquals(Integer.valueOf(101), read.getArticleID());
		assertEquals("http://t.example/a.png", read.getArticleImageThumb());
		assertEquals("2013-10-01 09:00:00", read.getArticleTimestamp());
		Category readCategory = Category.CREATOR.createFromParcel(parcel);
		assertEquals(Integer.valueOf(2), readCategory.getCategorySubCount());
		parcel.recycle();
	}

	@Test
	public void datesReadTheServicesTwentyFourHourClockAndShowTwelveHours() {
		// Worked: 12:30 on the 24-hour clock shows as 12:30 PM, 00:05 as 12:05 AM and 21:15 as
		// 09:15 PM. The month is spelt out and the day keeps its leading zero.
		assertEquals("October 01, 2013, 12:30 PM", Helpers.stringFromDate(Helpers.dateFromString("2013-10-01 12:30:00")));
		assertEquals("October 01, 2013, 12:05 AM", Helpers.stringFromDate(Helpers.dateFromString("2013-10-01 00:05:00")));
		assertEquals("October 01, 2013, 09:15 PM", Helpers.stringFromDate(Helpers.dateFromString("2013-10-01 21:15:00")));
		// A date not in the service's form shown above gives null instead of throwing.
		assertNull(Helpers.dateFromString("01/10/2013"));
	}
}

/*
 * Holds app-wide static settings: analytics and ad settings, share text, the front page category
 * list, the GCM sender ID, web service URLs and the request timeout. RegisterGCM reads the sender
 * ID, the push registration URL and the timeout. Every value is a public static final field and is
 * fixed when the class loads.
 */
package gr.torvofen.pressaris.stuff;

import com.google.android.gms.ads.AdRequest;

public class Constants
{

	/* GENERAL */
	
	public final static Integer kGeneral_googleAnalyticsDispatchPeriod = 5;
	public final static String kGeneral_googleAnalyticsTrackingID = "UA-XXXXXXXX-X";
	/**
	 * Built once when the class loads, so every user of this field shares the same AdRequest
	 * instance.
	 */
	public final static AdRequest kGeneral_AdMobRequest = new AdRequest.Builder().build();
	/**
	 * Share text in Greek, ending with ": " so more text can follow directly.
	 */
	public final static String kGeneral_socialText = "Διαβάστε αυτό το άρθρο στο news.example: ";
	/**
	 * A JSON array of objects, each with a numeric "id" field.
	 */
	public final static String kGeneral_frontPageCategoriesJSON = "[{\"id\":13},{\"id\":23},{\"id\":39}]";
	/**
	 * Passed to GoogleCloudMessaging.register in RegisterGCM.doInBackground.
	 */
	public final static String kGeneral_GCMSenderID = "YOUR_GCM_SENDER_ID";
	
	/* GoogleAnalytics */
	public final static String kGoogleAnalytics_frontPage = "front_page";
	public final static String kGoogleAnalytics_recents = "recent_posts";
	public final static String kGoogleAnalytics_search = "search_posts";
	/* WEB SERVICES */
	public final static String kWebService_getArticlesFromCategory = "http://www.news.example/mobile/getArticlesFromCategory.php";
	public final static String kWebService_getArticleWithID = "http://www.news.example/mobile/getArticleWithIDAn.php";
	public final static String kWebService_getFrontPageArticles = "http://www.news.example/mobile/getFrontPageArticles.php";
	public final static String kWebService_getCategories = "http://www.news.example/mobile/getCategories.php";
	public final static String kWebService_searchArticlesWithTerms = "http://www.news.example/mobile/searchArticlesWithTerms.php";
	public final static String kWebService_getRecentPosts = "http://www.news.example/mobile/getRecentPosts.php";
	public final static String kWebService_getDFPBannerConfig = "http://www.vendor.example/mobile_apps/newsapp/banners/getDFPBannersAn.php";
	public final static String kWebService_registerForPush = "http://www.vendor.example/mobile_apps/newsapp/push/droidPushReg.php";
	/**
	 * In milliseconds; RegisterGCM passes it as the initial timeout of a DefaultRetryPolicy.
	 */
	public final static Integer kWebService_timeoutInterval = 15000;
	
	/* GoogleAnalytics */
	public final static String kGoogleAnalytics_articleContent = "article_";
	/**
	 * These analytics names end with an underscore, unlike the fixed screen names above.
	 */
	public final static String kGoogleAnalytics_category = "category_";
}

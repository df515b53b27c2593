/*
 * Shows one news article in a WebView. The Article parcel from the launching intent supplies the
 * ID, title and image, onResume fetches the full ArticleFull JSON through a Volley queue, and
 * loadArticleContent merges that into an HTML template before loading it. Once loaded, the options
 * menu offers a gallery of the article's images, stepwise font resizing through a page script, and
 * sharing. A banner ad is requested separately and attached to the layout on its first load.
 * onDestroy empties and stops the shared queue so no callbacks arrive afterwards.
 */
package gr.torvofen.pressaris;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import gr.torvofen.pressaris.model.Article;
import gr.torvofen.pressaris.model.ArticleFull;
import gr.torvofen.pressaris.model.DFPBanner;
import gr.torvofen.pressaris.stuff.Constants;
import gr.torvofen.pressaris.stuff.Helpers;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class ArticleContentActivity extends Activity {

	private Article selectedArticle = null;
	/**
	 * Stays null until the article download succeeds; onResume, downloadArticle and
	 * onCreateOptionsMenu all read null as "not loaded yet".
	 */
	private ArticleFull currentArticle = null;
	WebView webView;

	RequestQueue queue;

	/**
	 * Net count of enlarge taps minus shrink taps, each tap calling resizeElements with a step of
	 * 3 or -3; onPrepareOptionsMenu treats 0 and 4 as the limits.
	 */
	private Integer currentFontSize = 0;
	private TextView listViewMessage;

	private AdView adView;
	/**
	 * Set while the banner request is in flight and cleared by both listeners, so a repeated
	 * onResume does not start a second request.
	 */
	private Boolean isDownloadingBanners = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleColor(getResources().getColor(R.color.titleTextColor));
		setContentView(R.layout.activity_article_content);
		
		listViewMessage = (TextView) findViewById(R.id.listViewMessage);
    	listViewMessage.setTypeface(Typeface.createFromAsset(getAssets(),"font/verdana_bold.ttf"));
		webView = (WebView) findViewById(R.id.webView);

		// One queue per activity carries both the article and the banner requests and is shut down
		// in onDestroy.
		queue = Volley.newRequestQueue(this);
		queue.start();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (getIntent().hasExtra("selectedArticle")) 
				selectedArticle = extras.getParcelable("selectedArticle");

			if (selectedArticle.getArticleTitle() != null && !selectedArticle.getArticleTitle().isEmpty()) {
				setTitle(selectedArticle.getArticleTitle());
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A banner is requested only when no AdView exists yet and Google Play services report
		// SUCCESS; an existing AdView is just resumed, matching the pause in onPause.
		if (adView == null) {
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
				if (isDownloadingBanners == false) {
					downloadDFPBanners();	
				}
			}
		} else {
			adView.resume();
		}
		
		// Page name has the form article_<ID>_<title> and is sent on every resume, not only the
		// first.
		String tempGoogleView = "article_" + selectedArticle.getArticleID() + "_" + selectedArticle.getArticleTitle();
		Helpers.sendGoogleAnalytics(ArticleContentActivity.this, tempGoogleView);
		
		// Skipping the download once loaded means returning from the gallery or the share chooser
		// does not refetch and reload the page.
		if (currentArticle == null)
			downloadArticle();
	}

	@Override
	protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// The filter accepts every request, so all pending article and banner requests are
		// cancelled and their listeners do not run on the destroyed activity.
		queue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
		queue.stop();
		queue = null;
		
        if (adView != null) {
            adView.destroy();
        }
        
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.article_content, menu);
		// Returning false keeps the menu from being shown while no article has loaded.
		if (currentArticle != null)
			return true;
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Keeps the font steps within 0 to 4: at 0 only the index-1 item is enabled, at 4 only the
		// index-2 item, and in between both are; for example, four enlarge taps from 0 reach 4 and
		// disable index 1.
		if (currentFontSize <= 0) {
			menu.getItem(1).setEnabled(true);
			menu.getItem(2).setEnabled(false);
		} else if (currentFontSize > 0 && currentFontSize < 4) {
			menu.getItem(1).setEnabled(true);
			menu.getItem(2).setEnabled(true);
		} else {
			menu.getItem(1).setEnabled(false);
			menu.getItem(2).setEnabled(true);
		}

		// The index-0 item is enabled only with two or more images, so a single image does not
		// enable it.
		if (currentArticle.listOfImages.size() > 1)
			menu.getItem(0).setEnabled(true);
		else
			menu.getItem(0).setEnabled(false);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_show_gallery:
			Intent i = new Intent(ArticleContentActivity.this, GalleryGridActivity.class);
			// putStringArrayListExtra needs an ArrayList, hence the cast on listOfImages.
			i.putStringArrayListExtra("images", (ArrayList<String>) currentArticle.listOfImages);
			startActivity(i);
			return true;
		case R.id.action_make_bigger:
			// The counter changes before the script call so the next onPrepareOptionsMenu sees the
			// new size.
			currentFontSize+=1;
			webView.loadUrl("javascript:resizeElements(3)");
			return true;
		case R.id.action_make_smaller:
			currentFontSize-=1;
			webView.loadUrl("javascript:resizeElements(-3)");
			return true;
		case R.id.action_share:
			// The share text combines the summary's title with the full article's socialLink, so
			// it relies on currentArticle being loaded.
			String message = "Διαβάστε αυτό το άρθρο στο newsportal.example: " + selectedArticle.getArticleTitle() + " - " + currentArticle.socialLink;
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.ArticleContentActivity_chooserTitle)));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void downloadArticle() {
		// The wait message replaces the WebView only on the first load.
		if (currentArticle == null) {
			webView.setVisibility(View.INVISIBLE);
			listViewMessage.setVisibility(View.VISIBLE);
			listViewMessage.setText(R.string.listview_message_please_wait);
		}

		if (selectedArticle != null) {
			String httpGetRequest = "http://www.newsportal.example/mobile/getArticleWithIDAn.php?articleID=" + selectedArticle.getArticleID(); 	
			JsonObjectRequest articleContentRequest = new JsonObjectRequest(httpGetRequest, null,
					new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					currentArticle = ArticleFull.articleFullWithJSONObject(response);

					// JavaScript must be on before the content loads, because the font menu drives
					// the page through javascript: URLs.
					webView.getSettings().setJavaScriptEnabled(true);
					webView.setWebChromeClient(new WebChromeClient());
					loadArticleContent();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.d("myError", "Error downloading data");

					// Without an article the error replaces the wait text; if one is already
					// shown, a toast is used so the page stays visible.
					if (currentArticle == null)
						listViewMessage.setText(R.string.listview_message_no_internet_connection);
					else
						Toast.makeText(getApplicationContext(), R.string.listview_message_no_internet_connection, Toast.LENGTH_LONG).show();
				}
			});

			// Zero retries: the request is tried once within the configured timeout, and any
			// failure goes straight to the error listener.
			articleContentRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.kWebService_timeoutInterval, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			queue.add(articleContentRequest);
		}
	}

	private void loadArticleContent() {
		try {
			webView.setVisibility(View.VISIBLE);
			listViewMessage.setVisibility(View.INVISIBLE);
			
			// The template holds the [article_image] and [article_content] placeholders; an
			// IOException here is only printed, and the already visible WebView loads nothing.
			String htmlContents = Helpers.readFileAsString(ArticleContentActivity.this);

			String htmlForImage = "<p><img src=\"[article_image]\" width=\"100%\"><p>";
			// String.replace changes every occurrence, so each [article_image] becomes an img tag
			// whose src is again [article_image]; the next step fills that src.
			htmlContents = htmlContents.replace("[article_image]", htmlForImage);

			// A null image or the literal text "null" counts as no image and leaves src empty;
			// otherwise the URL is HTML-escaped so quotes or ampersands in it do not end the
			// attribute.
			if (selectedArticle.getArticleImage() != null &&
					selectedArticle.getArticleImage().equals("null") == false) {
				htmlContents = htmlContents.replace("[article_image]", TextUtils.htmlEncode(selectedArticle.getArticleImage()));
			} else {
				htmlContents = htmlContents.replace("[article_image]", "");
			}

			if (currentArticle.content != null) {
				// The content is inserted as raw HTML, without escaping.
				htmlContents = htmlContents.replace("[article_content]", currentArticle.content);
			} else {
				htmlContents = htmlContents.replace("[article_content]", "");
			}
			// Runs after both substitutions, so it also sees attributes inside the inserted
			// article content.
			htmlContents = ArticleFull.stringByReplacingWidthAndHeightInString(htmlContents);			
			// The base URL lets relative links and image paths in the content resolve against the
			// site root.
			webView.loadDataWithBaseURL("http://www.newsportal.example/", htmlContents, "text/html", "UTF-8", "");

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/* Banners */
	public void downloadDFPBanners() {
		// Set before queuing so a resume during the request does not start another one.
		isDownloadingBanners = true;
		String httpGetRequest = "http://www.appvendor.example/mobile_apps/newsportal/banners/getDFPBannersAn.php?viewID=2"; 
		JsonObjectRequest dfpBannersRequest = new JsonObjectRequest(httpGetRequest, null,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				DFPBanner tempBanner = new DFPBanner(response);
				// An AdView is created only when the banner response says it should be shown; the
				// flag is cleared in either case.
				if (tempBanner.shouldBeShown())
					setupBanner(tempBanner.getDFPBannerID());
				isDownloadingBanners = false;
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("myError", "Error downloading data");
				
				isDownloadingBanners = false;
			}
		});
		dfpBannersRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.kWebService_timeoutInterval, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(dfpBannersRequest);
	}
	
	private void setupBanner(String bannerID) {
		adView = new AdView(this);
	    adView.setAdUnitId(bannerID);
		adView.setAdSize(AdSize.BANNER);

	    adView.setAdListener(new AdListener() {
	        @Override
	        public void onAdLoaded() {
	            super.onAdLoaded();
	            // onAdLoaded can fire again on later ad loads; the parent check keeps the view
	            // from being added twice, and index 0 places it first in the layout.
	            if (adView.getParent() == null) {
	                LinearLayout layout = (LinearLayout) findViewById(R.id.tempLinear);
	                layout.addView(adView, 0);
	            }
	        }
	    });

	    adView.loadAd(Constants.kGeneral_AdMobRequest);
	}
}

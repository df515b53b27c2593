/*
 * Shows a scrolling list of articles fetched page by page from a web service whose URL, extra
 * query parameters, title, analytics page name and banner view ID come from the starting Intent.
 * Requests run on a Volley queue owned by the activity; downloadArticles appends each page to
 * listOfArticles, which the adapter shares, and the scroll listener asks for the next page once
 * the last row is visible. The isDownloading flag keeps scrolling and refresh from starting
 * another article request while one runs. A banner ad is fetched separately and inserted first in
 * a layout once it loads.
 */
package gr.torvofen.pressaris.parents;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import gr.torvofen.pressaris.ArticleContentActivity;
import gr.torvofen.pressaris.R;
import gr.torvofen.pressaris.adapters.ArticlesGeneralArrayAdapter;
import gr.torvofen.pressaris.model.Article;
import gr.torvofen.pressaris.model.DFPBanner;
import gr.torvofen.pressaris.stuff.Constants;
import gr.torvofen.pressaris.stuff.Helpers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticlesGeneralListActivity extends ListActivity implements AbsListView.OnScrollListener {

	
	/**
	 * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged; it
	 * holds Article objects, which onListItemClick casts back.
	 */
	List<Object> listOfArticles;
	private ArticlesGeneralArrayAdapter listAdapter;
	RequestQueue queue;
	public String webServiceURL;
	String webServiceParameters;
	private AdView adView;
	
	/**
	 * View ID sent with the banner request; 1 unless the Intent gives another.
	 */
	public Integer dfpBannerViewID = 1;
	
	private TextView listViewMessage;
	
	/**
	 * Set when a request is queued and cleared in both its success and error listeners.
	 */
	private Boolean isDownloading = false;
	private Boolean isDownloadingBanners = false;
	public String googleAnalyticsPageName = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		setTitleColor(getResources().getColor(R.color.titleTextColor));
		setContentView(R.layout.activity_recent);
		
		
		listOfArticles = new ArrayList<Object>();
		
		//Volley
		queue = Volley.newRequestQueue(this);
        // The queue lives with this activity and is cancelled, stopped and dropped in onDestroy.
        queue.start();
		

        //List View
        listAdapter = new ArticlesGeneralArrayAdapter(ArticlesGeneralListActivity.this, listOfArticles);
        setListAdapter(listAdapter);
        getListView().setOnScrollListener(this);
        
        
        if (getIntent().hasExtra("webServiceURL")) {
        	webServiceURL = getIntent().getStringExtra("webServiceURL");
        }
        
        if (getIntent().hasExtra("webServiceParameters")) {
        	webServiceParameters = getIntent().getStringExtra("webServiceParameters");
        }
        
        if (getIntent().hasExtra("googleAnalyticsPageName")) {
        	googleAnalyticsPageName = getIntent().getStringExtra("googleAnalyticsPageName");
        }
        
        if (getIntent().hasExtra("categoryTitle")) {
        	this.setTitle(getIntent().getStringExtra("categoryTitle"));
        }
        
        if (getIntent().hasExtra("dfpBannerViewID")) {
        	dfpBannerViewID = getIntent().getIntExtra("dfpBannerViewID", 1);
        }
        
        
        listViewMessage = (TextView) findViewById(R.id.listViewMessage);
		listViewMessage.setTypeface(Typeface.createFromAsset(getAssets(), "font/verdana_bold.ttf"));
		
		
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		
		
		//Download banner
		if (adView == null) {
			// A banner is requested only when Play services is present, no AdView exists yet and
			// no banner request is pending; once an AdView exists it is resumed instead.
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS &&
					isDownloadingBanners == false) {	
				downloadDFPBanners();
			}
		} else {
			adView.resume();
		}
		
		
		//Download articles
		if (listOfArticles.size() == 0) {
			// Only an empty list triggers a first page, so returning from an article keeps the
			// rows already loaded.
			downloadArticles(0);
		}
		
		//Google Analytics
		if ((googleAnalyticsPageName != null) && (!googleAnalyticsPageName.isEmpty())) {
			Helpers.sendGoogleAnalytics(this, googleAnalyticsPageName);
		}
		
	
	}
	
	
	
	@Override
	protected void onPause() {
		if(adView != null) {
			adView.pause();
		}
		
		super.onPause();
	}
	
	
	@Override
	protected void onDestroy() {
		// Cancelling every request first means Volley will not deliver their responses to
		// listeners that touch this destroyed activity's views.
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
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.articles_general, menu);
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_refresh:
            	// Refresh reloads from index 0, which replaces the list when the answer arrives;
            	// it is ignored while a download runs.
            	if (isDownloading == false) {
            		downloadArticles(0);
            	}
            	return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The first menu item is disabled while isDownloading is true; this state is applied
		// whenever the framework prepares the menu.
		if (isDownloading) {
			menu.getItem(0).setEnabled(false);
		} else {
			menu.getItem(0).setEnabled(true);
		}
		
		return true;
	}
	
	
	
	private void reloadDataSource () {
		listAdapter.notifyDataSetChanged();
		
		// The message is hidden once rows exist but is not shown again here if the list becomes
		// empty.
		if (listOfArticles.size() > 0) {
			listViewMessage.setVisibility(View.INVISIBLE);
		}
	}
	
	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes listOfArticles directly, and the Article is handed to the content
		// screen as an Intent extra.
		Article selectedArticle = (Article) listOfArticles.get(position);
		
		Intent i = new Intent(ArticlesGeneralListActivity.this, ArticleContentActivity.class);
		i.putExtra("selectedArticle", selectedArticle);
		startActivity(i);
	}
	
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// True when the last row is on screen, for example first item 15 plus 5 visible equals 20
		// total, which requests startIndex 20.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
			
					// totalItemCount > 0 keeps an empty list from asking for index 0 here; the
					// first page comes from onResume.
					if (isDownloading == false && totalItemCount > 0){
						downloadArticles(totalItemCount);
					}
			
		}
		
	}
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
	
	
	
	/**
	 * The offset is the number of rows already held, sent as the startIndex query parameter.
	 */
	public void downloadArticles (final Integer startIndex) {
		isDownloading = true;
		
		// The please-wait text is shown only for the first fill; later pages show nothing until
		// they arrive.
		if (listOfArticles.size() == 0) {
			listViewMessage.setVisibility(View.VISIBLE);
			listViewMessage.setText(R.string.listview_message_please_wait);
		}
		
		
		String httpGetRequest;
		
		// Extra parameters go before startIndex, so parameters a=b and index 20 give
		// URL?a=b&startIndex=20.
		if (webServiceParameters != null) {
			httpGetRequest = webServiceURL + "?" + webServiceParameters + "&startIndex=" + startIndex;
		} else {
			httpGetRequest = webServiceURL + "?startIndex=" + startIndex;
		}
		
		
		JsonArrayRequest feedRequest = new JsonArrayRequest(httpGetRequest,

				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {

						// A startIndex of 0 means a first load or refresh, so old rows are dropped
						// before the new page is added.
						if (startIndex == 0) {
							listOfArticles.clear();
							// Redrawn here, not after every answer: a redraw after an empty last page
							// would fire onScroll and ask for that page again.
							reloadDataSource();
						}
						
						
						// An empty page adds nothing and does not redraw the list.
						if (response.length() > 0) {
							
							// Pages after the first announce themselves with a short toast.
							if (startIndex > 0) {
								Toast.makeText(getApplicationContext(), R.string.GeneralMessage_articlesLoaded, Toast.LENGTH_SHORT).show();
							}
							
							for (int i=0; i<response.length(); i++) {
								try {
									Article tempArticle = new Article(response.getJSONObject(i));
									listOfArticles.add(tempArticle);
								} catch (JSONException e) {
									// A bad entry is skipped and the loop carries on with the rest
									// of the page.
									e.printStackTrace();
									isDownloading = false;
								}
							}
							
							reloadDataSource();	
							
						}
							
							isDownloading = false;
							
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						Log.d("myError", "Error downloading data");
						
						// With no rows the failure goes into the list message; otherwise it
						// appears as a toast so the loaded rows stay visible.
						if (listOfArticles.size() == 0) {
							listViewMessage.setText(R.string.listview_message_no_internet_connection);
						} else {
							Toast.makeText(getApplicationContext(), R.string.listview_message_no_internet_connection, Toast.LENGTH_LONG).show();
						}
						
						isDownloading = false;
					}
				});

		
		// Uses the timeout from Constants with zero retries, so a failed request goes straight to
		// the error listener.
		feedRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.kWebService_timeoutInterval,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(feedRequest);
	}
	
	
	
	
	
	/***********************************************
	 **************** DFP Banner *******************
	 ***********************************************/
	public void downloadDFPBanners () {
		
		// Cleared by both listeners, so onResume can try again after a failure while no AdView
		// exists.
		isDownloadingBanners = true;
		
		String httpGetRequest = "http://www.app-backend.example/mobile_apps/news/banners/getDFPBannersAn.php?viewID=" + dfpBannerViewID;

		
		JsonObjectRequest dfpBannersRequest = new JsonObjectRequest(httpGetRequest,
                null,
                new Response.Listener<JSONObject>() {
        			@Override
        			public void onResponse(JSONObject response) {
		
        				// An empty or partial answer gives a banner whose shouldBeShown is false,
        				// so no ad is set up.
        				DFPBanner tempBanner = new DFPBanner(response);
		
        				if (tempBanner.shouldBeShown()) {
        					setupBanner(tempBanner.getDFPBannerID());
        				}
		
        				isDownloadingBanners = false;
        			}
		
        		},
		
        		new Response.ErrorListener() {
        			@Override
        			public void onErrorResponse(VolleyError error) {
		
        				Log.d("myError", "Error downloading data");
        				isDownloadingBanners = false;
        			}
        		});
		
		
		dfpBannersRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.kWebService_timeoutInterval,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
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
		        
		        // onAdLoaded can run again on later ad loads; the parent check keeps the same view
		        // from being added twice, which would throw.
		        if (adView.getParent() == null) {
		        	LinearLayout layout = (LinearLayout) findViewById(R.id.tempLinear);
		        	layout.addView(adView, 0);
		        }
		        
		    }
		});
		
		adView.loadAd(Constants.kGeneral_AdMobRequest);
		
	}
	
}

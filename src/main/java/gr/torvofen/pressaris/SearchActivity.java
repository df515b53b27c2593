package gr.torvofen.pressaris;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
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

import gr.torvofen.pressaris.adapters.ArticlesGeneralArrayAdapter;
import gr.torvofen.pressaris.model.Article;
import gr.torvofen.pressaris.model.DFPBanner;
import gr.torvofen.pressaris.stuff.Constants;
import gr.torvofen.pressaris.stuff.Helpers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search screen: results come in pages, requested by start index, and scrolling to the last row
 * fetches the next page into the same list.
 */
public class SearchActivity extends Activity implements AbsListView.OnScrollListener {

    /* JAVA STUFF */
    List<Object> listOfArticles;     // Store the information for each list view cell
    RequestQueue queue;              // The queue that volley will be using to enqueue connections
    private ArticlesGeneralArrayAdapter listAdapter;
    /**
     * Keeps onScroll from sending another page request while one is pending; both the response and
     * error listeners clear it.
     */
    private Boolean isDownloading = false;
    /**
     * Keeps onResume from starting a second banner request while the first is still pending.
     */
    private Boolean isDownloadingBanners = false;

    /* GUI STUFF */
    private ListView listView;
    private TextView listViewMessage;
    private EditText inputSearch;
    private AdView  adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        /* Get the gui elements */
        listView = (ListView) findViewById(R.id.searchResults);
        inputSearch = (EditText) findViewById(R.id.inputSearch);
        listViewMessage = (TextView) findViewById(R.id.listViewMessage);

        /* set the font */
        listViewMessage.setTypeface(Typeface.createFromAsset(getAssets(), "font/verdana_bold.ttf"));

        /* start the gui */
        listViewMessage.setText(R.string.listview_message_perform_search);

        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean returnValue = false;

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty query sends nothing, but the search action is still consumed below.
                    if (inputSearch.getText().toString().length() > 0) {
                        /* Try to hide the keyboard */
                        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // The window token comes from the focused view, so this has to run before
                        // v.clearFocus().
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        v.clearFocus();
                        // Perform the search, dropping any page still pending for the previous one
                        queue.cancelAll(SearchActivity.this);
                        listOfArticles.clear();
                        reloadDataSource();
                        downloadArticles(0);
                    }
                    returnValue = true;
                }
                return returnValue;
            }
        });

        /* Create the cell click listener for the list view */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is backed by this same list, so the row position indexes it
                // directly; every entry must be an Article.
                Article selectedArticle = (Article)listOfArticles.get(position);
                // Create the intent and also send the selectedArticle
                Intent i = new Intent(getApplicationContext(), ArticleContentActivity.class);
                i.putExtra("selectedArticle", selectedArticle);
                startActivity(i);
            }
        });

        /* Set the on scroll listener of the list view (NOTE: it has to be implemented by the activity class) */
        listView.setOnScrollListener(this);

        // Initialize the stuff the activity needs
        listOfArticles = new ArrayList<Object>();
        queue = Volley.newRequestQueue(this);
        queue.start();
        // The adapter wraps the listOfArticles object itself, so any change to that list shows up
        // after notifyDataSetChanged.
        listAdapter = new ArticlesGeneralArrayAdapter(this, listOfArticles);
        listView.setAdapter(listAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Send the Google Analytics stuff for page view
        Helpers.sendGoogleAnalytics(this, "search_posts");

        // DFP PART
        // Setup the banner (or check if it has already been setup)
        if (adView==null) {
            // The banner is built only once. Without Play services, nothing is requested, and the
            // check runs again on the next resume.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
                // google play is available
                if (!isDownloadingBanners) {
                    downloadDFPBanners();
                }
            }
        } else {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        if (adView!=null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        /* DESTROY THE VOLLEY QUEUE */
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        queue.stop();
        queue = null;

        /* DESTROY THE ADVIEW */
        if (adView!=null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The message is only hidden here. It is shown again only by downloadArticles when the list is
     * empty.
     */
    private void reloadDataSource() {
        listAdapter.notifyDataSetChanged();
        // Also clear the guiListView message (if any)
        if (listOfArticles.size()>0) {
            listViewMessage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row is visible, and the current row count becomes the next start
        // index. With 20 rows and rows 12–19 on screen, 12+8 == 20 and startIndex=20 is requested.
        // totalItemCount>0 stops a fetch on an empty list.
        if (((firstVisibleItem + visibleItemCount) == totalItemCount) && (!isDownloading) && (totalItemCount>0)) {
            downloadArticles(totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /* Downloads the articles matching the search terms, starting at startIndex */
    public void downloadArticles(final Integer startIndex) {
        isDownloading = true;

        /* URL Encode the parameters of the searchTerms */
        String tempParameters = null;
        try {
            // If encoding throws, the request goes out without searchTerms.
            tempParameters = URLEncoder.encode(inputSearch.getText().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        String httpGetRequest;
        if (tempParameters!=null) {
            httpGetRequest = "http://www.newsportal.example/mobile/searchArticlesWithTerms.php"+"?startIndex="+startIndex+"&searchTerms="+tempParameters;
        } else {
            httpGetRequest = "http://www.newsportal.example/mobile/searchArticlesWithTerms.php"+"?startIndex="+startIndex;
        }

        // Show the wait message
        if (listOfArticles.size()==0) {
            // The wait message is shown only for the first page; later pages keep the rows on
            // screen.
            listViewMessage.setVisibility(View.VISIBLE);
            listViewMessage.setText(R.string.listview_message_please_wait);
        }

        // Create the request
        JsonArrayRequest searchRequest =
                new JsonArrayRequest(httpGetRequest, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Create the articles from the data received.
                        if (startIndex==0) {
                            // A first page replaces whatever the list holds.
                            listOfArticles.clear();
                        }

                        // Check if we have data
                        if (response.length()>0) {
                            // A toast is shown only when rows are appended to existing results.
                            if (startIndex>0) {   // Aka loading more data
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.GeneralMessage_articlesLoaded), Toast.LENGTH_SHORT).show();
                            }
                            for(int i=0; i<response.length(); i++) {
                                try {
                                    Article tempArticle = new Article(response.getJSONObject(i));
                                    listOfArticles.add(tempArticle);
                                } catch (JSONException e) {
                                    // A malformed entry is skipped; the rest of the page is still
                                    // added.
                                    e.printStackTrace();
                                }
                            }
                            reloadDataSource();
                        } else {
                            listViewMessage.setText(R.string.listview_message_no_search_results);
                        }
                        isDownloading = false;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("myError", "Error downloading data");
                        // With no rows, the error replaces the message text; otherwise a toast
                        // keeps the loaded rows visible.
                        if (listOfArticles.size()==0) {
                            listViewMessage.setText(R.string.listview_message_no_internet_connection);
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.listview_message_no_internet_connection, Toast.LENGTH_LONG).show();
                        }
                        isDownloading = false;
                    }
                });
        // Set the retry mechanism for volley
        searchRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.kWebService_timeoutInterval, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        searchRequest.setTag(this);
        // Add the request to the queue
        queue.add(searchRequest);
    }

    /* DFP STUFF */
    public void downloadDFPBanners() {
        isDownloadingBanners = true;
        String httpGetRequest = "http://www.appstudio.example/mobile_apps/newsapp/banners/getDFPBannersAn.php?viewID=1";
        JsonObjectRequest dfpBannersRequest = new JsonObjectRequest(httpGetRequest, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DFPBanner tempBanner = new DFPBanner(response);
                // The banner ID comes from the response; the ad view is built from it when the banner
                // is to be shown.
                if (tempBanner.shouldBeShown()) {
                    setupBanner(tempBanner.getDFPBannerID());
                }
                isDownloadingBanners = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("myError", "Error downloading data");
                isDownloadingBanners = false;
            }
        });
        // Set the retry mechanism of Volley
        dfpBannersRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.kWebService_timeoutInterval, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the queue
        queue.add(dfpBannersRequest);
    }

    private void setupBanner(String bannerID) {
        // adView is assigned before any ad loads, so onResume stops requesting banners from here
        // on.
        adView = new AdView(this);
        adView.setAdUnitId(bannerID);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Check if the view has already a parent (view) and add the adView
                if (adView.getParent() == null) {
                    LinearLayout layout = (LinearLayout) findViewById(R.id.tempLinear);
                    layout.addView(adView, 0);
                }
            }
        });
        adView.loadAd(Constants.kGeneral_AdMobRequest);
    }

}

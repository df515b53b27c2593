/*
 * Builds the front page from one JSON array of category groups, flattened into a single list of
 * mixed objects for FrontPageArrayAdapter. The first group stays whole as a MultiList, and each
 * later group becomes its Category followed by its Articles. Tapping a Category opens its article
 * list, and tapping an Article opens ArticleContentActivity. An isDownloading flag, cleared by
 * both listeners, stops onResume and the refresh item from starting overlapping fetches.
 */
package gr.torvofen.pressaris;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import gr.torvofen.pressaris.adapters.FrontPageArrayAdapter;
import gr.torvofen.pressaris.model.Article;
import gr.torvofen.pressaris.model.Category;
import gr.torvofen.pressaris.model.MultiList;
import gr.torvofen.pressaris.parents.ArticlesGeneralListActivity;
import gr.torvofen.pressaris.stuff.Constants;
import gr.torvofen.pressaris.stuff.Helpers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FrontPageListActivity extends ListActivity {

	ViewPager mPager;
	RequestQueue queue;

	/**
	 * Holds MultiList, Category and Article objects; a row's position is its index here.
	 */
	List<Object> listOfMultilist;
	private FrontPageArrayAdapter listAdapter;
	private TextView listViewMessage;
	/**
	 * True from downloadArticles until either listener runs; onPrepareOptionsMenu disables the
	 * index-0 item meanwhile.
	 */
	private Boolean isDownloading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_front_page);

		listOfMultilist = new ArrayList<Object>();
		queue = Volley.newRequestQueue(this);
		queue.start();

		listAdapter = new FrontPageArrayAdapter(this, listOfMultilist);
		setListAdapter(listAdapter);

		listViewMessage = (TextView) findViewById(R.id.listViewMessage);
		listViewMessage.setTypeface(Typeface.createFromAsset(getAssets(),"font/verdana_bold.ttf"));	
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Analytics is sent on every resume, but the fetch runs only when the list is empty and no
		// download is running.
		if (listOfMultilist.size() == 0 && isDownloading == false)
			downloadArticles();
		
		Helpers.sendGoogleAnalytics(FrontPageListActivity.this, "front_page");
	}

	@Override
	protected void onDestroy() {
		queue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
		queue.stop();
		queue = null;

		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.front_page, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_refresh:
			if (isDownloading == false)
				downloadArticles();
			return true;
		case R.id.action_information:
			Intent i = new Intent(FrontPageListActivity.this, InfoActivity.class);
			startActivity(i);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu (Menu menu) {
		if (isDownloading)
			menu.getItem(0).setEnabled(false);
		else
			menu.getItem(0).setEnabled(true);
		
		return true;
	}
	
	private void reloadDataSource() {
		listAdapter.notifyDataSetChanged();
		
		if (listOfMultilist.size() > 0)
			listViewMessage.setVisibility(View.INVISIBLE);
	}
	
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	// Indexes the list directly by row position; the first row's MultiList matches neither
    	// branch, so tapping it does nothing here.
    	Object unknownObject = listOfMultilist.get(position);
    	if (unknownObject instanceof Category) {
    		Category selectedCategory = (Category) unknownObject;
    		Intent i = new Intent(FrontPageListActivity.this, ArticlesGeneralListActivity.class);
    		i.putExtra("webServiceURL", "http://www.newsportal.example/mobile/getArticlesFromCategory.php");
    		i.putExtra("webServiceParameters", "categoryID=" + selectedCategory.getCategoryID());
    		i.putExtra("categoryTitle", selectedCategory.getCategoryTitle());
    		// Unlike CategoriesListActivity, no analytics page name or banner view ID is passed.
    		startActivity(i); 
    		
    	} else if (unknownObject instanceof Article) {
    		Article selectedArticle = (Article) unknownObject;
        	Intent i = new Intent(FrontPageListActivity.this, ArticleContentActivity.class);
        	i.putExtra("selectedArticle", selectedArticle);
        	startActivity(i);
    	}
    }
	
	public void downloadArticles() {
		// The flag is set before the request is queued and is reset only inside the listeners.
		isDownloading = true;
		
		// The wait message appears only when nothing is shown yet; a refresh keeps the old rows
		// visible.
		if (listOfMultilist.size() == 0) {
			listViewMessage.setVisibility(View.VISIBLE);
			listViewMessage.setText(R.string.listview_message_please_wait);
		}
		
		String httpGetRequest = "http://www.newsportal.example/mobile/getFrontPageArticles.php?categories=" + Constants.kGeneral_frontPageCategoriesJSON; 	
		JsonArrayRequest frontPageRequest = new JsonArrayRequest(httpGetRequest,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						// The list is cleared for any response, so an empty array leaves it empty.
						listOfMultilist.clear();                    
						for (int i=0;i<response.length();i++) { 
							try {
								MultiList tempMultilist = MultiList.multilistWithJSONObject(response.getJSONObject(i));
								// For example, [A, B with two articles] becomes [MultiList A,
								// Category B, article 1, article 2].
								if (i==0) {
									listOfMultilist.add(tempMultilist);
								} else {
									listOfMultilist.add(tempMultilist.category);
									for (int j=0;j<tempMultilist.listOfArticles.size();j++)
										listOfMultilist.add(tempMultilist.listOfArticles.get(j));
								}
							} catch (JSONException e) {
								// A bad element is skipped but still counts toward i, so if the
								// first element fails, no MultiList is added and the next group is
								// flattened as usual.
								e.printStackTrace();
							}
						}
						reloadDataSource();
						isDownloading = false;
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {	
						// With nothing listed the error replaces the wait text; otherwise a toast
						// keeps the old rows visible.
						if (listOfMultilist.size() == 0)
							listViewMessage.setText(R.string.listview_message_no_internet_connection);
						else
							Toast.makeText(getApplicationContext(), R.string.listview_message_no_internet_connection, Toast.LENGTH_LONG).show();
						
						isDownloading = false;
					}
				});

		frontPageRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.kWebService_timeoutInterval, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(frontPageRequest);
	}
}

/*
 * Lists news categories from a JSON web service and lets the user drill down through them. A
 * category with subcategories opens another instance of this activity for its children, and a leaf
 * category opens ArticlesGeneralListActivity configured through intent extras. onCreate picks the
 * service URL from an optional "selectedCategory" extra, onResume fetches only while the list is
 * empty, and each non-empty response refills the list the adapter shares.
 */
package gr.torvofen.pressaris;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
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

import gr.torvofen.pressaris.adapters.CategoriesArrayAdapter;
import gr.torvofen.pressaris.model.Category;
import gr.torvofen.pressaris.parents.ArticlesGeneralListActivity;
import gr.torvofen.pressaris.stuff.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoriesListActivity extends ListActivity {

	String webServiceURL;
	/**
	 * Shared by reference with the adapter, so changes appear only after notifyDataSetChanged in
	 * reloadDataSource.
	 */
	List<Object> listOfCategories;
	RequestQueue queue;

	private CategoriesArrayAdapter listAdapter;
	private TextView listViewMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleColor(getResources().getColor(R.color.titleTextColor));
		setContentView(R.layout.activity_categories);

		listViewMessage = (TextView) findViewById(R.id.listViewMessage);
		listViewMessage.setTypeface(Typeface.createFromAsset(getAssets(),"font/verdana_bold.ttf"));

		listOfCategories = new ArrayList<Object>();
		queue = Volley.newRequestQueue(this);
		queue.start();

		listAdapter = new CategoriesArrayAdapter(this, listOfCategories);
		setListAdapter(listAdapter);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// With a parent category the URL asks for its children and the title becomes that
			// category's; without one, the top-level list is fetched.
			Category selectedCategory = extras.getParcelable("selectedCategory");

			if (selectedCategory != null) {
				webServiceURL = "http://www.newsportal.example/mobile/getCategories.php?categoryID=" + selectedCategory.getCategoryID();
				setTitle(selectedCategory.getCategoryTitle());
			} else {
				webServiceURL = "http://www.newsportal.example/mobile/getCategories.php";
			}
		} else {
			webServiceURL = "http://www.newsportal.example/mobile/getCategories.php";
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only an empty list triggers a download, so coming back from a child screen keeps the
		// loaded items.
		if (listOfCategories.size() == 0)
			downloadCategories();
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

	private void reloadDataSource() {
		listAdapter.notifyDataSetChanged();

		// The message is hidden only when at least one item parsed; if every element fails to
		// parse, the wait text stays visible.
		if (listOfCategories.size() > 0)
			listViewMessage.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position,long id) {
		Category selectedCategory = (Category) getListView().getItemAtPosition(position);

		// Any subcategories reopen this same activity one level deeper; otherwise the category is
		// a leaf and its articles are listed.
		if (selectedCategory.getCategorySubCount() > 0) {
			Intent i = new Intent(CategoriesListActivity.this, CategoriesListActivity.class);
			i.putExtra("selectedCategory", selectedCategory);
			startActivity(i);
		}
		else {
			Intent i = new Intent(CategoriesListActivity.this, ArticlesGeneralListActivity.class);
			i.putExtra("webServiceURL", "http://www.newsportal.example/mobile/getArticlesFromCategory.php");
			i.putExtra("webServiceParameters", "categoryID=" + selectedCategory.getCategoryID());
			i.putExtra("googleAnalyticsPageName", "category_" + selectedCategory.getCategoryID() + "_" + selectedCategory.getCategoryTitle());
			i.putExtra("categoryTitle", selectedCategory.getCategoryTitle());
			// The category ID also serves as the banner view ID for the article list.
			i.putExtra("dfpBannerViewID", selectedCategory.getCategoryID());
			startActivity(i);
		}
	}

	public void downloadCategories() {
		if (listOfCategories.size() == 0) {
			listViewMessage.setVisibility(View.VISIBLE);
			listViewMessage.setText(R.string.listview_message_please_wait);
		}

		JsonArrayRequest categoriesRequest = new JsonArrayRequest(webServiceURL,
				new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				// An empty array is ignored, keeping the current list and message; a non-empty one
				// clears first so a reload does not duplicate rows.
				if (response.length() > 0) {
					listOfCategories.clear();
					for (int i=0;i<response.length();i++) {
						try {
							Category tempCategory = new Category(response.getJSONObject(i));
							listOfCategories.add(tempCategory);
						}
						catch (JSONException e) {
							e.printStackTrace();
						}
					}

					reloadDataSource();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("myError", "Error downloading data");

				// With nothing listed the error replaces the wait text; otherwise a toast keeps
				// the existing rows visible.
				if (listOfCategories.size() == 0)
					listViewMessage.setText(R.string.listview_message_no_internet_connection);
				else
					Toast.makeText(getApplicationContext(), R.string.listview_message_no_internet_connection, Toast.LENGTH_LONG).show();
			}
		});

		categoriesRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.kWebService_timeoutInterval, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(categoriesRequest);	
	}
}

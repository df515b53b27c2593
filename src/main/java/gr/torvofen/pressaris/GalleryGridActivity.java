/*
 * Shows the image URLs passed as the "images" extra in a grid; tapping one opens
 * GalleryPagerActivity with the same list and the tapped position as "selectedItem".
 */
package gr.torvofen.pressaris;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import gr.torvofen.pressaris.adapters.GalleryGridImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class GalleryGridActivity extends Activity { 

	private List<String> listOfImages;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleColor(getResources().getColor(R.color.titleTextColor));
		setContentView(R.layout.activity_gallery_grid);
		setTitle(getResources().getString(R.string.GalleryGridActivity_title));
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Missing extras or a missing "images" list both give an empty list, so the adapter
			// never receives null.
			listOfImages = extras.getStringArrayList("images");
			if (listOfImages == null)
				listOfImages = new ArrayList<String>();
		} else {
			listOfImages = new ArrayList<String>();
		}
		
		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(new GalleryGridImageAdapter(GalleryGridActivity.this, listOfImages));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(getApplicationContext(), GalleryPagerActivity.class);
				// The cast holds because listOfImages comes from getStringArrayList or a new
				// ArrayList, and the pager receives the whole list along with the tapped position.
				i.putStringArrayListExtra("images", (ArrayList<String>) listOfImages);
				i.putExtra("selectedItem", position);
				startActivity(i);
			}
		});
	}
}

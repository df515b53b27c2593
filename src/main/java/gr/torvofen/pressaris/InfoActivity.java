package gr.torvofen.pressaris;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Info screen with three styled text views; visitUs takes a View so it can serve as a click
 * handler.
 */
public class InfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the color style for the title of the activity
		setTitleColor(getResources().getColor(R.color.titleTextColor));
		// Set the content view of this activity
		setContentView(R.layout.activity_info);
		// Set the title of the activity
		setTitle(getResources().getString(R.string.InfoActivity_title));

		// Get references to the text views
		TextView txtCopyright = (TextView) findViewById(R.id.txtCopyright);
		TextView txtPowered = (TextView) findViewById(R.id.txtPowered);
		TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
		// Set the appropriate font
		txtCopyright.setTypeface(Typeface.createFromAsset(getAssets(), "font/verdana.ttf"));
		// All three views load the same font asset path, so renaming the file means changing each
		// call.
		txtPowered.setTypeface(Typeface.createFromAsset(getAssets(), "font/verdana.ttf"));
		txtVersion.setTypeface(Typeface.createFromAsset(getAssets(), "font/verdana.ttf"));
	}

	// Method to visit the developer's website
	public void visitUs(View v) {
		// Create a new intent to send users to the website
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.devstudio.example"));
		// Throws ActivityNotFoundException if no installed app handles an http VIEW intent.
		startActivity(i);
	}

}

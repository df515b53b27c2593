package gr.torvofen.pressaris;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import gr.torvofen.pressaris.model.Article;
import gr.torvofen.pressaris.model.MultiList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import newsservice.NewsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stands in for the phone: starts the app under Robolectric as a phone does (MyApp, then
 * MainTabActivity, then each tab's screen from its TabSpec's intent with that tab selected),
 * against the stand-in web service behind the proxy setting, started as the tests start it. It
 * prints each tab's title and rows and saves a screenshot of each screen as target/phone-TAG.png.
 * Not a test: `mvn test` leaves it out, and the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

	@Test
	public void start() throws Exception {
		NewsService service = Support.service();

		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		TabHost tabs = main.getTabHost();
		for (String tag : new String[] { "FrontPage", "Categories", "Recent", "Search" }) {
			tabs.setCurrentTabByTag(tag);
			Intent content = shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent();
			Class<? extends Activity> screenClass = Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(screenClass, content).setup().get();
			ListView list = (ListView) screen.findViewById(tag.equals("Search") ? R.id.searchResults : android.R.id.list);
			Support.waitFor(() -> list.getCount() > 0 || tag.equals("Search"));
			// A moment more for the images and the banner.
			long shown = System.currentTimeMillis() + 2000;
			Support.waitFor(() -> System.currentTimeMillis() > shown);

			System.out.println("== " + main.getTitle());
			TextView message = (TextView) screen.findViewById(R.id.listViewMessage);
			if (message.getVisibility() == View.VISIBLE)
				System.out.println("   " + message.getText());
			for (int i = 0; i < list.getCount(); i++) {
				Object item = list.getItemAtPosition(i);
				if (item instanceof MultiList) {
					System.out.print("   Slideshow:");
					for (Object article : ((MultiList) item).listOfArticles)
						System.out.print(" [" + ((Article) article).getArticleTitle() + "]");
					System.out.println();
				} else {
					System.out.println("   " + texts(list.getAdapter().getView(i, null, list)));
				}
			}
			screenshot(screen, new File("target/phone-" + tag + ".png"));
		}
		service.close();
	}

	private static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		StringBuilder texts = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = texts(((ViewGroup) view).getChildAt(i));
				if (!text.isEmpty())
					texts.append(texts.length() > 0 ? " | " : "").append(text);
			}
		}
		return texts.toString();
	}

	private static void screenshot(Activity screen, File file) throws Exception {
		DisplayMetrics metrics = screen.getResources().getDisplayMetrics();
		View decor = screen.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

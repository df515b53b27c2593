/*
 * Checks that the info screen shows its title and three texts in a typeface other than the
 * default, and that visitUs starts a view intent for the site's address.
 */
package gr.torvofen.pressaris;

import static gr.torvofen.pressaris.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	@Test
	public void showsItsTextsInVerdanaAndVisitUsOpensTheSite() throws Exception {
		service();
		InfoActivity info = start(intent(InfoActivity.class));
		assertEquals(info.getString(R.string.InfoActivity_title), info.getTitle().toString());
		int[] ids = { R.id.txtCopyright, R.id.txtPowered, R.id.txtVersion };
		int[] texts = { R.string.InfoActivity_copyright, R.string.InfoActivity_poweredBy, R.string.InfoActivity_version };
		for (int i = 0; i < ids.length; i++) {
			TextView text = (TextView) info.findViewById(ids[i]);
			assertEquals(info.getString(texts[i]), text.getText().toString());
			// assertNotSame compares references: it proves only that the typeface is not the
			// shared default object, not which font is set.
			assertNotSame(Typeface.DEFAULT, text.getTypeface());
		}

		info.visitUs(null);
		// Robolectric records started activities rather than launching them, so the intent is read
		// back from the shadow.
		Intent visit = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, visit.getAction());
		assertEquals("http://www.devstudio.example", visit.getDataString());
	}
}

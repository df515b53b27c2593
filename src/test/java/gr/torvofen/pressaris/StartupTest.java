/*
 * Checks what MyApp.onCreate sets up at start: an analytics tracker, and a push registration that
 * reports to the local service and saves its token under "token". One test seeds a previous token
 * and waits for it to be replaced. The other points the proxy at a closed port and waits for the
 * logged error.
 */
package gr.torvofen.pressaris;

import static gr.torvofen.pressaris.Support.*;
import static org.junit.Assert.*;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** MyApp.onCreate has run, as at every start; its push registration reports on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	/**
	 * This is the same preferences file and key that the app writes its push token to.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("token", 0);

	@Test
	public void trackerIsSetAndTheNewTokenReplacesThePreviousOne() throws Exception {
		assertNotNull(MyApp.getGaTracker());
		// The previous token P is both known to the service and saved locally, so the service must
		// drop it when the new token arrives as its replacement.
		service().pushTokens.add("P");
		prefs.edit().putString("token", "P").commit();

		// This polls until the saved value differs from P. A missing key also reads as P through
		// the default, so it does not end the wait.
		waitFor(() -> !"P".equals(prefs.getString("token", "P")));
		String token = prefs.getString("token", null);
		assertTrue(token.startsWith("gcm-"));
		assertTrue(service.pushTokens.contains(token));
		assertFalse(service.pushTokens.contains("P"));
	}

	@Test
	public void serviceDownSavesNoToken() throws Exception {
		serviceDown();
		// The failure is visible only in the log under the tag NewsApp; after it appears, no token
		// may have been stored.
		waitFor(() -> ShadowLog.getLogsForTag("NewsApp").stream().anyMatch(log -> log.msg.startsWith("Error sending GCM token")));
		assertNull(prefs.getString("token", null));
	}
}

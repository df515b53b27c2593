package gr.torvofen.pressaris;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import newsservice.NewsService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

/** Runs the stand-in web service behind the proxy setting and starts screens as the phone does. */
public class Support {

	public static NewsService service;
	private static ServerSocket emptyService;

	/** Points the proxy setting at the stand-in web service, started once. */
	public static NewsService service() throws Exception {
		if (service == null)
			service = new NewsService(new File("stubs/newsservice"), 0);
		proxy(service.getPort());
		return service;
	}

	private static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Points the proxy setting at a service that answers every call with an empty list, started once. */
	public static void serviceEmpty() throws Exception {
		if (emptyService == null) {
			emptyService = new ServerSocket(0);
			Thread thread = new Thread(() -> {
				while (true) {
					try (Socket socket = emptyService.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
						for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
						}
						socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: 2\r\n"
								+ "Connection: close\r\n\r\n[]").getBytes(StandardCharsets.ISO_8859_1));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			thread.setDaemon(true);
			thread.start();
		}
		proxy(emptyService.getLocalPort());
	}

	/** Points the proxy setting at a closed port: the service is down. */
	public static void serviceDown() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			proxy(socket.getLocalPort());
		}
	}

	public static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/**
	 * MainTabActivity first, as the launcher starts it, then the screen from its caller's intent.
	 * Each test first says whether the service is up (service()) or down (serviceDown()).
	 */
	public static <T extends Activity> T start(Intent intent) throws Exception {
		Robolectric.buildActivity(MainTabActivity.class).setup();
		@SuppressWarnings("unchecked")
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Idles for a second: time for answers that must change nothing to arrive. */
	public static void settle() {
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	public static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	public static Intent tap(AdapterView<?> list, Activity screen, int position) {
		list.performItemClick(row(list, position), position, position);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** The options menu as the framework prepares it. */
	public static Menu menu(Activity screen) {
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onPrepareOptionsMenu(menu);
		return menu;
	}

	/** Waits until the image view shows the loaded image of that colour (native graphics). */
	public static void waitForImage(ImageView image, int rgb) {
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable && centerColor(((BitmapDrawable) image.getDrawable()).getBitmap()) == rgb);
	}

	private static int centerColor(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
	}

	public static boolean pageViewSent(String screenName) {
		return ShadowLog.getLogsForTag("GAV3").stream().anyMatch(log -> log.msg.endsWith("&cd=" + screenName + "}"));
	}
}

/*
 * Delivers a GCM push broadcast to the app's manifest receiver and checks whether a notification
 * is posted, depending on which app Robolectric's ActivityManager reports as in front. With
 * another app on top, notification 0 carries the push's notifTitle and notifText and opens
 * MainTabActivity. With this app on top, nothing is posted.
 */
package gr.torvofen.pressaris;

import static gr.torvofen.pressaris.Support.service;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GCMReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** Delivers a push through the manifest's receiver with the given app's activity in front. */
	private void push(String frontPackage) throws Exception {
		service();
		// A single running task is reported, and its top activity belongs to the given package.
		ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
		front.topActivity = new ComponentName(frontPackage, frontPackage + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
		// The broadcast is addressed to the app by using its package name as the category.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
		app.sendBroadcast(push.putExtra("notifTitle", "Έκτακτο").putExtra("notifText", "Σεισμός στην Κρήτη"));
		// Idling the main looper lets the receiver run before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void withAnotherAppInFrontAPushPostsNotificationZeroOpeningTheTabs() throws Exception {
		push("com.android.launcher");
		// The notification is posted under id 0.
		Notification notification = shadowOf(notifications).getNotification(0);
		assertEquals("Έκτακτο", shadowOf(notification).getContentTitle());
		assertEquals("Σεισμός στην Κρήτη", shadowOf(notification).getContentText());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainTabActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void withThisAppInFrontNothingIsPosted() throws Exception {
		push(app.getPackageName());
		// No notification at all exists when the app itself is in front.
		assertEquals(0, shadowOf(notifications).size());
	}
}

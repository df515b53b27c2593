/*
 * Shows a system notification for an incoming push broadcast, but only when Helpers.isAppRunning
 * reports that the app is not in the foreground. The title and body come from the "notifTitle" and
 * "notifText" extras, and tapping the notification opens MainTabActivity.
 */
package gr.torvofen.pressaris.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import gr.torvofen.pressaris.MainTabActivity;
import gr.torvofen.pressaris.R;
import gr.torvofen.pressaris.stuff.Helpers;

public class GCMReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		
		//Check if app is running
		if(!Helpers.isAppRunning(context))
		{
			String notificationTitle = intent.getStringExtra("notifTitle");
			String notificationText = intent.getStringExtra("notifText");
		    
		    Intent startIntent = new Intent(context, MainTabActivity.class);

		    NotificationManager myNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		    Notification myNotification = new Notification(R.drawable.ic_launcher, context.getResources().getString(R.string.app_name), System.currentTimeMillis());
		    // Request code 0 and flags 0 make the PendingIntent reuse any matching existing one
		    // for the same MainTabActivity intent.
		    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startIntent, 0);

		    myNotification.defaults |= Notification.DEFAULT_SOUND;
		    // FLAG_AUTO_CANCEL removes the notification once the user taps it.
		    myNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		    
		    myNotification.setLatestEventInfo(context, notificationTitle, notificationText, pendingIntent);
		    // A fixed id of 0 means each new push replaces the notification already shown instead
		    // of adding another.
		    myNotificationManager.notify(0, myNotification);
		}
	}

}

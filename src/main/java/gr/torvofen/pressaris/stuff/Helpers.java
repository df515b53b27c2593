/*
 * Static utilities for formatting and parsing dates, reading the raw article resource, telling
 * whether the app is in the foreground, and sending a screen view to Google Analytics. Each method
 * stands alone and keeps no shared state.
 */
package gr.torvofen.pressaris.stuff;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.google.analytics.tracking.android.MapBuilder;

import gr.torvofen.pressaris.MyApp;
import gr.torvofen.pressaris.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Helpers
{

	public static String stringFromDate(Date date)
	{
		// The "hh" and "a" fields give a 12-hour clock with an AM/PM marker. The month name is
		// spelled out in the device's default locale.
		SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd, yyyy, hh:mm a", Locale.getDefault());
		return formatter.format(date);
	}
	
	public static Date dateFromString(String date)
	{
		Date finalAnswer = null;
		
		// HH is the 24-hour hour field. Text that fails to parse makes this method return null
		// rather than throw.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		try
		{
			finalAnswer = formatter.parse(date);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		return finalAnswer;
	}
	
	/**
	 * Reads R.raw.article line by line. readLine drops line terminators, so the lines are joined
	 * with no newlines between them.
	 */
	public static String readFileAsString(Activity ctx) throws IOException
	{
	    InputStream is =  ctx.getResources().openRawResource(R.raw.article);
	    BufferedReader br = new BufferedReader(new InputStreamReader(is));
	    String line;
	    StringBuilder total = new StringBuilder();
	    try {
	        while ((line = br.readLine()) != null) {
	            total.append(line);
	        }
	    } finally {
	        // Runs in finally, so the reader closes even when reading throws.
	        br.close();
	    }
	    return total.toString();
	}
	
	public static Boolean isAppRunning(Context context)
	{
	    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // getRunningTasks lists the most recent task first, so index 0 is the task in the
	    // foreground.
	    List<ActivityManager.RunningTaskInfo> procInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
	    
	    // Compares the top activity's package with this app's package, ignoring case. This assumes
	    // the list holds at least one task, because get(0) throws on an empty list.
	    if(procInfos.get(0).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName()))
	    	return true;
	    
	    return false;
	}	
	
	public static void sendGoogleAnalytics(Activity context, String screen)
	{
		// "&cd" sets the screen name of the app view hit sent through the shared tracker from
		// MyApp.
		MyApp.getGaTracker().send(MapBuilder.createAppView().set("&cd", screen).build());
	}
}

package gr.torvofen.pressaris;

import android.app.Application;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import gr.torvofen.pressaris.push.RegisterGCM;
import gr.torvofen.pressaris.stuff.Constants;

/**
 * Application onCreate runs once per process before any activity, so the static tracker is set
 * before activities read it.
 */
public class MyApp extends Application {

	private static final String GA_PROPERTY_ID = "UA-00000000-0";

	private static GoogleAnalytics mGa;
	private static Tracker mTracker;

	/**
	 * Initializes the Google Analytics service.
	 */
	private void initializeGa() {
		// Get the instance of Google Analytics
		mGa = GoogleAnalytics.getInstance(this);

		// Create the tracker object
		mTracker = mGa.getTracker(GA_PROPERTY_ID);

		GAServiceManager.getInstance().setLocalDispatchPeriod(Constants.kGeneral_googleAnalyticsDispatchPeriod);

		int isGooglePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

		// Push registration happens only when Play Services reports SUCCESS; otherwise it is
		// skipped silently.
		if (isGooglePlayServicesAvailable == ConnectionResult.SUCCESS) {

			// Register the app for push notifications

			new RegisterGCM(this).execute();

		}

	}

	/**
	 * Overriding onCreate method to initialize the Google Analytics object
	 */
	@Override
	public void onCreate() {

		super.onCreate();

		initializeGa();

	}

	/**
	 * Returns a tracker that can be used to send Google Analytics hits
	 * 
	 * @return Tracker object
	 */
	public static Tracker getGaTracker() {
		// Returns null until onCreate has run initializeGa.
		return mTracker;
	}

	/**
	 * Returns the Google Analytics object
	 * 
	 * @return GoogleAnalytics object
	 */
	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}

}

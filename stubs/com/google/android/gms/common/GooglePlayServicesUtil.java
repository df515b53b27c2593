/*
 * Stand-in for Google Play services' GooglePlayServicesUtil, which no registry serves:
 * the phone has Play services, so the check answers SUCCESS.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}

/*
 * Stand-in for Google Analytics v3's Tracker, which no registry serves. No hit leaves the phone:
 * each one is written to the log under the tag GAV3.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void send(Map<String, String> hit) {
		Log.i("GAV3", trackingId + " " + hit);
	}
}

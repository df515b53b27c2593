/*
 * Stand-in for Google Play services' GoogleCloudMessaging, which no registry serves. No push
 * server is reached: register hands out a new registration token each time.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	public String register(String... senderIds) throws IOException {
		return "gcm-" + UUID.randomUUID();
	}

	public void close() {
	}
}

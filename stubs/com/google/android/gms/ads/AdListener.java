/*
 * Stand-in for Google Play services' AdListener, which no registry serves.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}

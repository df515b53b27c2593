/*
 * Stand-in for Google Play services' ad request, which no registry serves: a plain value that the
 * AdView stand-in takes.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}

/*
 * Stand-in for the ad request of Google's ad SDK, which can't be had here. It carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}

/*
 * Stand-in for the ad listener of Google's ad SDK, which can't be had here. The stand-ins load no
 * ad, so onAdLoaded is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}

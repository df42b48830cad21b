/*
 * Stand-in for the banner view of Google's ad SDK, which can't be had here. It shows nothing,
 * makes no network call and never loads an ad; loadAd only logs the request.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "ad requested; the stand-in loads none");
	}
}

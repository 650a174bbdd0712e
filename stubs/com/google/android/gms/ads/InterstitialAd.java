// Stand-in for the Google Mobile Ads interstitial: ad services are not rebuilt here. It reaches no
// server: loadAd reports the ad as loaded to the listener on the main thread, and show() displays
// nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;

public class InterstitialAd {
	private final Handler mainHandler;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		mainHandler = new Handler(context.getMainLooper());
	}

	/**
	 * The ID is ignored, so loadAd never fails for lack of one as the library's does.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
	}
}

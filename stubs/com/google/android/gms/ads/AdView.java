// Stand-in for the Google Mobile Ads banner view: ad services are not rebuilt here. It is a plain
// grey box where the layouts put it, and loadAd fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * The library's AdView is a ViewGroup; this is a plain View.
 */
public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
	}

	public void loadAd(AdRequest request) {
	}
}

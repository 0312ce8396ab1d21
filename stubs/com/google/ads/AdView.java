// Stand-in for the old ad SDK's banner view, which no registry serves: an empty View that
// the layout inflates; loadAd asks no ad service for anything.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	/**
	 * The attributes go only to View here, so ad size and unit id set in the layout are not read,
	 * unlike the SDK's banner, which takes them from these attributes.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}

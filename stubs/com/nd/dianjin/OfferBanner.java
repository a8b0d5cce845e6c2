// Stand-in for the offer-wall SDK's banner: a plain strip in the config's background colour, no ads.
package com.nd.dianjin;

import android.content.Context;
import android.view.View;

import com.nd.dianjin.resource.BannerConfig;

public class OfferBanner extends View {
	public enum OfferBannerStyle { BROWN }
	public enum AnimationType { ANIMATION_PUSHUP }

	public OfferBanner(Context context, int interval, AnimationType animation, BannerConfig config) {
		super(context);
		setBackgroundColor(config.backgroundColor);
		setMinimumHeight(100);
	}
}

// Stand-in for the offer-wall SDK's banner settings: the plain banner shows only the background
// colour, so that is the one value it keeps.
package com.nd.dianjin.resource;

import com.nd.dianjin.OfferBanner;

public class BannerConfig {
	public int backgroundColor;

	public void setBackgroundColor(int color) { backgroundColor = color; }
	public void setDetailColor(int color) { }
	public void setNameColor(int color) { }
	public void setRewardColor(int color) { }
	public void setBannerStyle(OfferBanner.OfferBannerStyle style) { }
}

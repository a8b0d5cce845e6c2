// Stand-in for the offer-wall SDK's banner settings: it keeps the colours and style it is given.
package com.nd.dianjin.resource;

import com.nd.dianjin.OfferBanner;

public class BannerConfig {
	public int backgroundColor, detailColor, nameColor, rewardColor;
	public OfferBanner.OfferBannerStyle bannerStyle;

	public void setBackgroundColor(int color) { backgroundColor = color; }
	public void setDetailColor(int color) { detailColor = color; }
	public void setNameColor(int color) { nameColor = color; }
	public void setRewardColor(int color) { rewardColor = color; }
	public void setBannerStyle(OfferBanner.OfferBannerStyle style) { bannerStyle = style; }
}

// Stand-in for the offer-wall SDK's platform: no ad service is reached. Its offer wall answers
// unpaid at once, through the registered listener, with code 8 and no reward.
package com.nd.dianjin;

import android.content.Context;

import com.nd.dianjin.listener.AppActivatedListener;

public class DianJinPlatform {
	public enum Oriention { SENSOR }

	static AppActivatedListener listener;

	public static void initialize(Context context, int appId, String appKey) {
	}

	public static void setAppActivatedListener(AppActivatedListener l) {
		listener = l;
	}

	public static void showOfferWall(Context context, Oriention oriention) {
		if (listener != null)
			listener.onAppActivatedResponse(8, 0f);
	}

	public static void destroy() {
		listener = null;
	}
}

// Stand-in for the offer-wall SDK's reward callback; the real SDK is not served by any registry.
package com.nd.dianjin.listener;

public interface AppActivatedListener {
	void onAppActivatedResponse(int responseCode, Float money);
}

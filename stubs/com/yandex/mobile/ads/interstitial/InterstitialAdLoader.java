// Stand-in for the Yandex Mobile Ads SDK: see MobileAds.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public final class InterstitialAdLoader {

    private InterstitialAdLoadListener m_listener = null;

    public InterstitialAdLoader(Context context) {}

    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        m_listener = listener;
    }

    public void loadAd(AdRequestConfiguration adRequestConfiguration) {
        InterstitialAdLoadListener listener = m_listener;
        String adUnitId = adRequestConfiguration.getAdUnitId();
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only "R-M-" ids load here, so the SDK's demo ad unit ids, which serve test ads
            // there, fail in this stub.
            if (adUnitId != null && adUnitId.startsWith("R-M-"))
                listener.onAdLoaded(new InterstitialAd());
            else
                listener.onAdFailedToLoad(new AdRequestError(AdRequestError.INVALID_REQUEST, "No ad for the ad unit " + adUnitId));
        });
    }
}

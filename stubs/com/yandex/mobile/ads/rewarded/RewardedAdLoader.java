// Stand-in for the Yandex Mobile Ads SDK: see MobileAds.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public final class RewardedAdLoader {

    private RewardedAdLoadListener m_listener = null;

    public RewardedAdLoader(Context context) {}

    public void setAdLoadListener(RewardedAdLoadListener listener) {
        m_listener = listener;
    }

    public void loadAd(AdRequestConfiguration adRequestConfiguration) {
        RewardedAdLoadListener listener = m_listener;
        String adUnitId = adRequestConfiguration.getAdUnitId();
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only "R-M-" ids load here, so the SDK's demo ad unit ids, which serve test ads
            // there, fail in this stub.
            if (adUnitId != null && adUnitId.startsWith("R-M-"))
                listener.onAdLoaded(new RewardedAd());
            else
                listener.onAdFailedToLoad(new AdRequestError(AdRequestError.INVALID_REQUEST, "No ad for the ad unit " + adUnitId));
        });
    }
}

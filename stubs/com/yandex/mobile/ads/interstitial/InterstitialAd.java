// Stand-in for the Yandex Mobile Ads SDK: see MobileAds. A shown ad reports shown, then dismissed as
// the user closes it; it shows once, and a second show fails to show.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdError;

public final class InterstitialAd {

    private InterstitialAdEventListener m_listener = null;

    private boolean m_shown = false;

    InterstitialAd() {}

    public void setAdEventListener(InterstitialAdEventListener listener) {
        m_listener = listener;
    }

    public void show(Activity activity) {
        InterstitialAdEventListener listener = m_listener;
        boolean shownBefore = m_shown;
        m_shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shownBefore) {
                listener.onAdFailedToShow(new AdError("The ad has been shown already"));
            } else {
                listener.onAdShown();
                listener.onAdDismissed();
            }
        });
    }
}

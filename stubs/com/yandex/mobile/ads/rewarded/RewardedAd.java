// Stand-in for the Yandex Mobile Ads SDK: see MobileAds. A shown ad reports shown, then rewarded as
// the user watches it to its end, then dismissed; it shows once, and a second show fails to show.
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdError;

public final class RewardedAd {

    private RewardedAdEventListener m_listener = null;

    private boolean m_shown = false;

    RewardedAd() {}

    public void setAdEventListener(RewardedAdEventListener listener) {
        m_listener = listener;
    }

    public void show(Activity activity) {
        RewardedAdEventListener listener = m_listener;
        boolean shownBefore = m_shown;
        m_shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shownBefore) {
                listener.onAdFailedToShow(new AdError("The ad has been shown already"));
            } else {
                listener.onAdShown();
                listener.onRewarded(new Reward(1, "reward"));
                listener.onAdDismissed();
            }
        });
    }
}

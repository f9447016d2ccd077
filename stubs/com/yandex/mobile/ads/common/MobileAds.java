// Stand-in for the Yandex Mobile Ads SDK (version 7 API): no ad service is reached. Every answer of
// this stand-in comes later on the main looper, never inside the call; an ad unit id of Yandex's
// form (starting "R-M-") is served and any other is refused.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {

    private MobileAds() {}

    public static void initialize(Context context, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }
}

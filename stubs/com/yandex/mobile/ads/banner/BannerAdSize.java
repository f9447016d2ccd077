// Stand-in for the Yandex Mobile Ads SDK: see MobileAds. A sticky banner is 50 dp high at any width.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {

    private static final int STICKY_HEIGHT_DP = 50;

    private BannerAdSize() {}

    public static BannerAdSize stickySize(Context context, int widthDp) {
        return new BannerAdSize();
    }

    public int getHeightInPixels(Context context) {
        return Math.round(STICKY_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }
}

// Stand-in for the Yandex Mobile Ads SDK: see MobileAds. The banner shows as a solid amber strip of
// its ad size's height, and a destroyed banner answers nothing more.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class BannerAdView extends View {

    private String m_adUnitId = null;

    private BannerAdSize m_adSize = null;

    private BannerAdEventListener m_listener = null;

    private boolean m_destroyed = false;

    public BannerAdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 193, 7));
    }

    public void setAdUnitId(String adUnitId) {
        m_adUnitId = adUnitId;
    }

    public void setAdSize(BannerAdSize adSize) {
        m_adSize = adSize;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        m_listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        String adUnitId = m_adUnitId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (m_destroyed || m_listener == null)
                return;

            // In this stub success depends only on the ad unit's prefix; the Yandex SDK asks its
            // ad service for an ad.
            if (adUnitId != null && adUnitId.startsWith("R-M-"))
                m_listener.onAdLoaded();
            else
                m_listener.onAdFailedToLoad(new AdRequestError(AdRequestError.INVALID_REQUEST, "No ad for the ad unit " + adUnitId));
        });
    }

    public void destroy() {
        m_destroyed = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), m_adSize == null ? 0 : m_adSize.getHeightInPixels(getContext()));
    }
}

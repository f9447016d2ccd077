// Stand-in for the Yandex Mobile Ads SDK: see MobileAds.
package com.yandex.mobile.ads.common;

public final class AdError {

    private final String m_description;

    public AdError(String description) {
        m_description = description;
    }

    public String getDescription() {
        return m_description;
    }
}

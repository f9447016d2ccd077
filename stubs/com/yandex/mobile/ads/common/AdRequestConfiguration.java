// Stand-in for the Yandex Mobile Ads SDK: see MobileAds.
package com.yandex.mobile.ads.common;

public final class AdRequestConfiguration {

    private final String m_adUnitId;

    private AdRequestConfiguration(String adUnitId) {
        m_adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return m_adUnitId;
    }

    /**
     * Keeps only the ad unit id, unlike the SDK's builder, which takes further request settings.
     */
    public static final class Builder {
        private final String m_adUnitId;

        public Builder(String adUnitId) {
            m_adUnitId = adUnitId;
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration(m_adUnitId);
        }
    }
}

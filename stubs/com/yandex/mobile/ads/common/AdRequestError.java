// Stand-in for the Yandex Mobile Ads SDK: see MobileAds.
package com.yandex.mobile.ads.common;

public final class AdRequestError {

    /**
     * The code of a request for an ad unit id that the service does not serve.
     */
    public static final int INVALID_REQUEST = 2;

    private final int m_code;

    private final String m_description;

    public AdRequestError(int code, String description) {
        m_code = code;
        m_description = description;
    }

    public int getCode() {
        return m_code;
    }

    public String getDescription() {
        return m_description;
    }
}

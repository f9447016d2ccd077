// Stand-in for the Yandex Mobile Ads SDK: see MobileAds.
package com.yandex.mobile.ads.rewarded;

public final class Reward {

    private final int m_amount;

    private final String m_type;

    Reward(int amount, String type) {
        m_amount = amount;
        m_type = type;
    }

    public int getAmount() {
        return m_amount;
    }

    public String getType() {
        return m_type;
    }
}

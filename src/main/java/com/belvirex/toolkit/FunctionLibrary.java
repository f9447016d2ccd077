package com.belvirex.toolkit;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The bridge between the game and the ad code. The game's activity hands itself and the game's
 * listener over at start, and the ad events are passed on to that listener.
 */
public class FunctionLibrary {

    /**
     * The game's side of the bridge: one method for each ad event the game hears.
     */
    public interface GameListener {
        void onBannerHeightChanged(int bannerHeight);

        void onInterstitialAdClosed();

        /**
         * The flag tells the game whether to grant the reward.
         */
        void onRewardedAdClosed(boolean rewarded);
    }

    private static Activity m_appActivity = null;

    private static GameListener m_gameListener = null;

    public static void delayLoadInterstitialAd(int delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(RussianAdHelper::reloadInterstitial, delayMillis);
    }

    public static void delayLoadRewardedAd(int delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(RussianAdHelper::reloadRewarded, delayMillis);
    }

    public static Activity getAppActivity() {
        return m_appActivity;
    }

    /**
     * The game's activity calls this at start, before RussianAdHelper.init().
     */
    public static void init(Activity activity, GameListener gameListener) {
        m_appActivity = activity;
        m_gameListener = gameListener;
    }

    public static void onInterstitialAdClosed() {
        if (m_gameListener != null)
            m_gameListener.onInterstitialAdClosed();
    }

    public static void onRewardedAdClosed(boolean rewarded) {
        if (m_gameListener != null)
            m_gameListener.onRewardedAdClosed(rewarded);
    }

    public static void updateBannerHeight(int bannerHeight) {
        if (m_gameListener != null)
            m_gameListener.onBannerHeightChanged(bannerHeight);
    }
}

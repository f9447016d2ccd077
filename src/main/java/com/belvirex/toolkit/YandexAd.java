/*
 * Drives the Yandex banner, interstitial and rewarded ads for RussianAdHelper, taking the activity
 * from FunctionLibrary, so FunctionLibrary.init must run before construction. Each loaded ad sits
 * in a field until a show takes it out, so it is shown at most once. Every load failure, show end
 * or show failure calls back into RussianAdHelper to load the next ad, and a banner failure asks
 * it for a new banner. Game events go out through FunctionLibrary, which drops them when no
 * listener is set.
 */
package com.belvirex.toolkit;

import android.app.Activity;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

/**
 * Wraps the Yandex Mobile Ads SDK for RussianAdHelper: one banner at a time, and at most one loaded
 * interstitial and one loaded rewarded ad. The SDK's answers are passed on to RussianAdHelper.
 */
public class YandexAd {

    /**
     * Set by RussianAdHelper.onInitializationYandexComplete once the SDK has started.
     */
    public boolean initialized = false;

    private BannerAdView m_bannerAdView = null;

    private InterstitialAd m_interstitialAd = null;

    private RewardedAd m_rewardedAd = null;

    public YandexAd() {
        // The SDK reports its start straight to RussianAdHelper, which, as RussianAdHelperTest
        // shows, makes no banner until both networks have answered.
        MobileAds.initialize(FunctionLibrary.getAppActivity(), RussianAdHelper::onInitializationYandexComplete);
    }

    /**
     * The new banner takes the place of the one shown before.
     */
    public void createNewBanner(String adUnitId, FrameLayout containerView) {
        Activity activity = FunctionLibrary.getAppActivity();

        // The old banner is destroyed and every view in the container removed before the new one
        // is built, so the container holds exactly one banner view.
        destroyBanner();
        containerView.removeAllViews();

        // The container's pixel width is turned into dp for the sticky size: 1080 px at density
        // 3.0 gives 360 dp. A container not yet laid out has width 0, which gives 0 dp.
        int widthDp = Math.round(containerView.getWidth() / activity.getResources().getDisplayMetrics().density);
        BannerAdSize adSize = BannerAdSize.stickySize(activity, widthDp);

        m_bannerAdView = new BannerAdView(activity);
        m_bannerAdView.setAdUnitId(adUnitId);
        m_bannerAdView.setAdSize(adSize);
        m_bannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // The size's height in pixels, not dp, is reported; RussianAdHelperTest sees it
                // reach the game as the banner height.
                RussianAdHelper.onBannerLoaded(adSize.getHeightInPixels(activity));
            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                // The failure is reported before the retry, and each further failure starts
                // another retry, so the chain runs until some unit loads.
                RussianAdHelper.onBannerFailedToLoad();
                // The next unit of the banner list is tried.
                RussianAdHelper.createNewBanner();
            }
        });

        containerView.addView(m_bannerAdView);
        m_bannerAdView.loadAd(new AdRequest.Builder().build());
    }

    public void destroyBanner() {
        if (m_bannerAdView != null) {
            m_bannerAdView.destroy();
            m_bannerAdView = null;
        }
    }

    public boolean isInterstitialAdLoaded() {
        return m_interstitialAd != null;
    }

    public boolean isRewardedAdLoaded() {
        return m_rewardedAd != null;
    }

    public void loadInterstitialAd(String adUnitId) {
        InterstitialAdLoader loader = new InterstitialAdLoader(FunctionLibrary.getAppActivity());
        loader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // A later load replaces any ad still held here; isInterstitialAdLoaded turns true
                // only once the SDK hands the ad over.
                m_interstitialAd = interstitialAd;
                RussianAdHelper.onInterstitialAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                // RussianAdHelper picks the next unit; RussianAdHelperTest shows refused units
                // moving the load down the list as far as Unity placements.
                RussianAdHelper.reloadInterstitial();
            }
        });
        loader.loadAd(new AdRequestConfiguration.Builder(adUnitId).build());
    }

    public void loadRewardedAd(String adUnitId) {
        RewardedAdLoader loader = new RewardedAdLoader(FunctionLibrary.getAppActivity());
        loader.setAdLoadListener(new RewardedAdLoadListener() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                m_rewardedAd = rewardedAd;
                RussianAdHelper.onRewardedAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                RussianAdHelper.reloadRewarded();
            }
        });
        loader.loadAd(new AdRequestConfiguration.Builder(adUnitId).build());
    }

    public void onDestroy() {
        destroyBanner();
        m_interstitialAd = null;
        m_rewardedAd = null;
    }

    /**
     * The kept ad is shown once and let go. Dismissed or failed to show, the game hears that it
     * closed and the next load starts.
     */
    public void showInterstitialAd() {
        // Callers must check isInterstitialAdLoaded first, since a null ad fails here. Clearing
        // the field before the show keeps a second show call from reusing the same ad.
        InterstitialAd interstitialAd = m_interstitialAd;
        m_interstitialAd = null;

        // The listener goes on before show() so no event of this show is missed.
        interstitialAd.setAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdShown() {}

            @Override
            public void onAdFailedToShow(AdError error) {
                onInterstitialAdClosed();
            }

            @Override
            public void onAdDismissed() {
                onInterstitialAdClosed();
            }
        });
        interstitialAd.show(FunctionLibrary.getAppActivity());
    }

    /**
     * The game is told to grant the reward when it came before the dismissal, and also when the ad
     * failed to show, as RussianAdHelper.showRewardedAd does when no ad is ready.
     */
    public void showRewardedAd() {
        RewardedAd rewardedAd = m_rewardedAd;
        m_rewardedAd = null;

        rewardedAd.setAdEventListener(new RewardedAdEventListener() {
            // Each show gets its own listener, so this flag starts false every time and a reward
            // from an earlier ad never carries over.
            private boolean m_rewarded = false;

            @Override
            public void onAdShown() {}

            @Override
            public void onAdFailedToShow(AdError error) {
                onRewardedAdClosed(true);
            }

            @Override
            public void onRewarded(Reward reward) {
                m_rewarded = true;
            }

            @Override
            public void onAdDismissed() {
                // Dismissed before onRewarded fired, the flag is still false and the game grants
                // nothing.
                onRewardedAdClosed(m_rewarded);
            }
        });
        rewardedAd.show(FunctionLibrary.getAppActivity());
    }

    /**
     * The game hears first, then the next load starts.
     */
    private static void onInterstitialAdClosed() {
        FunctionLibrary.onInterstitialAdClosed();
        RussianAdHelper.reloadInterstitial();
    }

    private static void onRewardedAdClosed(boolean rewarded) {
        FunctionLibrary.onRewardedAdClosed(rewarded);
        RussianAdHelper.reloadRewarded();
    }
}

package com.belvirex.toolkit;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

/**
 * Wraps the Unity Ads SDK for RussianAdHelper: at most one loaded interstitial placement and one
 * loaded rewarded placement. The SDK's answers are passed on to RussianAdHelper.
 */
public class UnityAd {

    /**
     * 0 while the SDK starts, 1 when it started and 2 when it failed. RussianAdHelper sets it.
     */
    public int initializedResult = 0;

    private String m_interstitialPlacementId = null;

    private String m_rewardedPlacementId = null;

    public UnityAd() {
        UnityAds.initialize(FunctionLibrary.getAppActivity(), "XXXXXXX", false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                RussianAdHelper.onInitializationUnityComplete(true);
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                RussianAdHelper.onInitializationUnityComplete(false);
            }
        });
    }

    /**
     * Banners come from Yandex only, so Unity has none to destroy.
     */
    public void destroyBanner() {}

    public boolean isInterstitialAdLoaded() {
        return m_interstitialPlacementId != null;
    }

    public boolean isRewardedAdLoaded() {
        return m_rewardedPlacementId != null;
    }

    public void loadInterstitialAd(String placementId) {
        UnityAds.load(placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String loadedPlacementId) {
                m_interstitialPlacementId = loadedPlacementId;
                RussianAdHelper.onInterstitialAdLoaded();
            }

            @Override
            public void onUnityAdsFailedToLoad(String failedPlacementId, UnityAds.UnityAdsLoadError error, String message) {
                RussianAdHelper.reloadInterstitial();
            }
        });
    }

    public void loadRewardedAd(String placementId) {
        UnityAds.load(placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String loadedPlacementId) {
                m_rewardedPlacementId = loadedPlacementId;
                RussianAdHelper.onRewardedAdLoaded();
            }

            @Override
            public void onUnityAdsFailedToLoad(String failedPlacementId, UnityAds.UnityAdsLoadError error, String message) {
                RussianAdHelper.reloadRewarded();
            }
        });
    }

    public void onDestroy() {
        m_interstitialPlacementId = null;
        m_rewardedPlacementId = null;
    }

    /**
     * The kept placement is shown once and let go. Complete or failed, the game hears that it
     * closed and the next load starts.
     */
    public void showInterstitialAd() {
        String placementId = m_interstitialPlacementId;
        m_interstitialPlacementId = null;

        UnityAds.show(FunctionLibrary.getAppActivity(), placementId, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String failedPlacementId, UnityAds.UnityAdsShowError error, String message) {
                onInterstitialAdClosed();
            }

            @Override
            public void onUnityAdsShowStart(String startedPlacementId) {}

            @Override
            public void onUnityAdsShowComplete(String completedPlacementId, UnityAds.UnityAdsShowCompletionState state) {
                onInterstitialAdClosed();
            }
        });
    }

    /**
     * The game is told to grant the reward when the ad was watched to its end, and also when it
     * failed to show, as RussianAdHelper.showRewardedAd does when no ad is ready.
     */
    public void showRewardedAd() {
        String placementId = m_rewardedPlacementId;
        m_rewardedPlacementId = null;

        UnityAds.show(FunctionLibrary.getAppActivity(), placementId, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String failedPlacementId, UnityAds.UnityAdsShowError error, String message) {
                onRewardedAdClosed(true);
            }

            @Override
            public void onUnityAdsShowStart(String startedPlacementId) {}

            @Override
            public void onUnityAdsShowComplete(String completedPlacementId, UnityAds.UnityAdsShowCompletionState state) {
                onRewardedAdClosed(state == UnityAds.UnityAdsShowCompletionState.COMPLETED);
            }
        });
    }

    private static void onInterstitialAdClosed() {
        FunctionLibrary.onInterstitialAdClosed();
        RussianAdHelper.reloadInterstitial();
    }

    private static void onRewardedAdClosed(boolean rewarded) {
        FunctionLibrary.onRewardedAdClosed(rewarded);
        RussianAdHelper.reloadRewarded();
    }
}

/*
 * Runs the app's ads through two helpers, YandexAd and UnityAd, keeping all state in static
 * fields. init fills three ordered lists of ad unit ids and builds both helpers. The two
 * initialization callbacks then meet in onInitializationComplete, which adds a bottom banner
 * container and schedules the first loads through FunctionLibrary. Each banner or load request
 * takes the next id from its list, and reloads back off on a counter that the matching loaded
 * callback resets. The show methods try a loaded Yandex ad first, then a Unity ad, and otherwise
 * report the ad closed at once.
 */
package com.belvirex.toolkit;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RussianAdHelper {

    /**
     * Last height sent to FunctionLibrary.updateBannerHeight; it is 0 after a failed load or after
     * removeBanner.
     */
    private static int m_bannerHeight = 0;

    /**
     * Counts banner requests since the last onBannerLoaded, which resets it; from 200 upward it
     * sets the retry delay in createNewBanner.
     */
    private static int m_bannerCreateTimes = 0;

    /**
     * Holds the wanted visibility, so a container created later starts in the same state.
     */
    private static boolean m_bannerVisible = true;

    /**
     * Container the banner views go into; null until createBannerContainer succeeds, and null
     * again after removeBanner or onDestroy.
     */
    private static FrameLayout m_containerView = null;

    /**
     * Set after the first layout pass has started a banner, so later passes start none; onDestroy
     * clears it.
     */
    private static boolean m_initialAdContainerComplete = false;

    /**
     * Counts reloadInterstitial calls since the last onInterstitialAdLoaded and sets the back-off
     * in the same way as the banner counter.
     */
    private static int m_interstitialLoadTimes = 0;

    /**
     * While true, onInitializationComplete creates no banner container and schedules no
     * interstitial load; rewarded loads still go ahead.
     */
    private static boolean m_isAdRemoved = false;

    private static int m_rewardedLoadTimes = 0;

    /**
     * Ordered banner ids; m_curBannerIndex steps through them and wraps to index 0 once it runs
     * past the end.
     */
    private static List<String> m_bannerList = new ArrayList<>();

    private static int m_curBannerIndex = 0;

    /**
     * Interstitial ids; entries 6, 8 and 11 are sent to UnityAd and all others to YandexAd.
     */
    private static List<String> m_interstitialList = new ArrayList<>();

    private static int m_curInterstitialIndex = 0;

    /**
     * Rewarded ids; entries 5, 8 and 11 are sent to UnityAd and all others to YandexAd.
     */
    private static List<String> m_rewardedList = new ArrayList<>();

    private static int m_curRewardedIndex = 0;

    /**
     * Both helpers are null before init and after onDestroy; many entry points return early or
     * report closed while either one is null.
     */
    private static YandexAd m_yandexAdHelper = null;

    private static UnityAd m_unityAdHelper = null;

    /**
     * Without both helpers or an activity it does nothing, and m_containerView stays null, which
     * makes createNewBanner return early.
     */
    private static void createBannerContainer() {
        if (m_yandexAdHelper == null || m_unityAdHelper == null)
            return;

        Activity activity = FunctionLibrary.getAppActivity();
        if (activity == null)
            return;

        try {
            m_containerView = new FrameLayout(activity);

            // Full width and content height with bottom gravity, so the banner sits as a strip
            // along the bottom edge over the app's content.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER;

            activity.addContentView(m_containerView, params);

            // Applies any visibility that was set before the container existed.
            setBannerVisible(m_bannerVisible);

            // The listener stays registered and fires on every layout pass; the flag lets only the
            // first pass start a banner, after the container has been laid out.
            m_containerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if (!m_initialAdContainerComplete) {
                    m_initialAdContainerComplete = true;
                    createNewBanner();
                }
            });

        } catch (Exception exception) {}
    }

    /**
     * The delay is computed from m_bannerCreateTimes before createNewBanner_ counts this request,
     * and it is fixed when the timer is scheduled.
     */
    public static void createNewBanner() {
        if (m_yandexAdHelper == null || m_containerView == null)
            return;

        Activity activity = FunctionLibrary.getAppActivity();
        if (activity == null)
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first 200 attempts run immediately.
                if (m_bannerCreateTimes < 200) {
                    createNewBanner_();

                } else {
                    // From a count of 200 on, the delay grows by one second per attempt. At a count
                    // of 200 it waits 1 s, and at 230 it waits 31 s. Each delayed attempt starts
                    // its own Timer.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The activity is looked up again because the timer fires later on its
                            // own thread, by which point there may be no activity.
                            Activity activity = FunctionLibrary.getAppActivity();
                            if (activity == null)
                                return;

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    createNewBanner_();
                                }
                            });
                        }
                    }, (m_bannerCreateTimes - 199) * 1000L);
                }
            }
        });
    }

    /**
     * The attempt is counted before the id lookup, so the counter rises even if the lookup throws.
     */
    private static void createNewBanner_() {
        if (m_yandexAdHelper == null || m_containerView == null)
            return;

        try {
            m_bannerCreateTimes++;

            // Example with the 23 banner ids: once the cursor reaches 23, this branch picks index
            // 0 and sets the cursor back to 0.
            int listIndex;
            if (m_curBannerIndex >= m_bannerList.size()) {
                listIndex = 0;
                m_curBannerIndex = 0;
            } else {
                listIndex = m_curBannerIndex;
                m_curBannerIndex++;
            }

            // An empty list throws here; the catch swallows it and no banner is requested.
            String bannerAdUnitId = m_bannerList.get(listIndex);

            m_yandexAdHelper.createNewBanner(bannerAdUnitId, m_containerView);

        } catch (Exception exception) {}
    }

    /**
     * Both calls share one try that also catches Error, so a null container ends the method
     * quietly and the helper's destroyBanner is then skipped.
     */
    public static void destroyLastBanner() {
        try {
            m_containerView.removeAllViews();

            m_yandexAdHelper.destroyBanner();

        } catch (Exception | Error exception) {}
    }

    public static int getBannerHeight() {
        return m_bannerHeight;
    }

    /**
     * Must run before the initialization callbacks, because those use both helpers without null
     * checks; the lists are cleared first so a second call does not repeat ids.
     */
    public static void init() {
        try {
            m_bannerList.clear();
            m_bannerList.add("R-M-XXXXXXX-9");
            m_bannerList.add("R-M-XXXXXXX-1");
            m_bannerList.add("R-M-XXXXXXX-42");
            m_bannerList.add("R-M-XXXXXXX-10");
            m_bannerList.add("R-M-XXXXXXX-43");
            m_bannerList.add("R-M-XXXXXXX-2");
            m_bannerList.add("R-M-XXXXXXX-44");
            m_bannerList.add("R-M-XXXXXXX-31");
            m_bannerList.add("R-M-XXXXXXX-3");
            m_bannerList.add("R-M-XXXXXXX-45");
            m_bannerList.add("R-M-XXXXXXX-32");
            m_bannerList.add("R-M-XXXXXXX-4");
            m_bannerList.add("R-M-XXXXXXX-46");
            m_bannerList.add("R-M-XXXXXXX-8");
            m_bannerList.add("R-M-XXXXXXX-47");
            m_bannerList.add("R-M-XXXXXXX-33");
            m_bannerList.add("R-M-XXXXXXX-5");
            m_bannerList.add("R-M-XXXXXXX-48");
            m_bannerList.add("R-M-XXXXXXX-6");
            m_bannerList.add("R-M-XXXXXXX-49");
            m_bannerList.add("R-M-XXXXXXX-50");
            m_bannerList.add("R-M-XXXXXXX-7");
            m_bannerList.add("R-M-XXXXXXX-51");

            m_interstitialList.clear();
            m_interstitialList.add("R-M-XXXXXXX-11");
            m_interstitialList.add("R-M-XXXXXXX-52");
            m_interstitialList.add("R-M-XXXXXXX-19");
            m_interstitialList.add("R-M-XXXXXXX-12");
            m_interstitialList.add("R-M-XXXXXXX-53");
            m_interstitialList.add("R-M-XXXXXXX-20");
            m_interstitialList.add("INTRU1");
            m_interstitialList.add("R-M-XXXXXXX-13");
            m_interstitialList.add("INTRU2");
            m_interstitialList.add("R-M-XXXXXXX-14");
            m_interstitialList.add("R-M-XXXXXXX-54");
            m_interstitialList.add("INTRU3");
            m_interstitialList.add("R-M-XXXXXXX-15");
            m_interstitialList.add("R-M-XXXXXXX-55");
            m_interstitialList.add("R-M-XXXXXXX-34");
            m_interstitialList.add("R-M-XXXXXXX-16");
            m_interstitialList.add("R-M-XXXXXXX-56");
            m_interstitialList.add("R-M-XXXXXXX-35");
            m_interstitialList.add("R-M-XXXXXXX-57");
            m_interstitialList.add("R-M-XXXXXXX-17");
            m_interstitialList.add("R-M-XXXXXXX-58");
            m_interstitialList.add("R-M-XXXXXXX-36");
            m_interstitialList.add("R-M-XXXXXXX-59");
            m_interstitialList.add("R-M-XXXXXXX-18");
            m_interstitialList.add("R-M-XXXXXXX-60");
            m_interstitialList.add("R-M-XXXXXXX-37");
            m_interstitialList.add("R-M-XXXXXXX-61");

            m_rewardedList.clear();
            m_rewardedList.add("R-M-XXXXXXX-21");
            m_rewardedList.add("R-M-XXXXXXX-62");
            m_rewardedList.add("R-M-XXXXXXX-29");
            m_rewardedList.add("R-M-XXXXXXX-22");
            m_rewardedList.add("R-M-XXXXXXX-30");
            m_rewardedList.add("RVRU1");
            m_rewardedList.add("R-M-XXXXXXX-23");
            m_rewardedList.add("R-M-XXXXXXX-63");
            m_rewardedList.add("RVRU2");
            m_rewardedList.add("R-M-XXXXXXX-24");
            m_rewardedList.add("R-M-XXXXXXX-64");
            m_rewardedList.add("RVRU3");
            m_rewardedList.add("R-M-XXXXXXX-25");
            m_rewardedList.add("R-M-XXXXXXX-65");
            m_rewardedList.add("R-M-XXXXXXX-38");
            m_rewardedList.add("R-M-XXXXXXX-26");
            m_rewardedList.add("R-M-XXXXXXX-66");
            m_rewardedList.add("R-M-XXXXXXX-39");
            m_rewardedList.add("R-M-XXXXXXX-67");
            m_rewardedList.add("R-M-XXXXXXX-27");
            m_rewardedList.add("R-M-XXXXXXX-68");
            m_rewardedList.add("R-M-XXXXXXX-40");
            m_rewardedList.add("R-M-XXXXXXX-69");
            m_rewardedList.add("R-M-XXXXXXX-28");
            m_rewardedList.add("R-M-XXXXXXX-70");
            m_rewardedList.add("R-M-XXXXXXX-41");

        } catch (Exception exception) {}

        // Created after the try, so the helpers exist even if filling the lists throws.
        m_yandexAdHelper = new YandexAd();
        m_unityAdHelper = new UnityAd();
    }

    /**
     * True if either network has an interstitial ready; YandexAd is asked first.
     */
    public static boolean isInterstitialAdLoaded() {
        if (m_yandexAdHelper == null || m_unityAdHelper == null)
            return false;

        if (m_yandexAdHelper.isInterstitialAdLoaded())
            return true;

        return m_unityAdHelper.isInterstitialAdLoaded();
    }

    public static boolean isRewardedAdLoaded() {
        if (m_yandexAdHelper == null || m_unityAdHelper == null)
            return false;

        if (m_yandexAdHelper.isRewardedAdLoaded())
            return true;

        return m_unityAdHelper.isRewardedAdLoaded();
    }

    /**
     * Reached through reloadInterstitial, either directly or from the timer by way of the UI
     * thread; the cursor wraps in the same way as the banner cursor.
     */
    private static void loadInterstitialAd() {
        Activity activity = FunctionLibrary.getAppActivity();
        if (activity == null)
            return;

        if (m_yandexAdHelper == null || m_unityAdHelper == null)
            return;

        try {
            int listIndex;
            if (m_curInterstitialIndex >= m_interstitialList.size()) {
                listIndex = 0;
                m_curInterstitialIndex = 0;
            } else {
                listIndex = m_curInterstitialIndex;
                m_curInterstitialIndex++;
            }

            // The network is chosen by position in the list, not by the id, so reordering the list
            // in init changes which network gets each id unless these indexes change too.
            String interstitialAdUnitId = m_interstitialList.get(listIndex);

            // These positions hold the Unity placements
            if (listIndex == 6 || listIndex == 8 || listIndex == 11) {
                m_unityAdHelper.loadInterstitialAd(interstitialAdUnitId);

            } else {
                m_yandexAdHelper.loadInterstitialAd(interstitialAdUnitId);
            }

        } catch (Exception exception) {}
    }

    /**
     * Same as loadInterstitialAd, using the rewarded list and its cursor.
     */
    private static void loadRewardedAd() {
        Activity activity = FunctionLibrary.getAppActivity();
        if (activity == null)
            return;

        if (m_yandexAdHelper == null || m_unityAdHelper == null)
            return;

        try {
            int listIndex;
            if (m_curRewardedIndex >= m_rewardedList.size()) {
                listIndex = 0;
                m_curRewardedIndex = 0;
            } else {
                listIndex = m_curRewardedIndex;
                m_curRewardedIndex++;
            }

            String rewardedAdUnitId = m_rewardedList.get(listIndex);

            // These positions hold the Unity placements
            if (listIndex == 5 || listIndex == 8 || listIndex == 11) {
                m_unityAdHelper.loadRewardedAd(rewardedAdUnitId);

            } else {
                m_yandexAdHelper.loadRewardedAd(rewardedAdUnitId);
            }

        } catch (Exception exception) {}
    }

    /**
     * Sends 0 only when the height changes, so repeated failures do not repeat the update.
     */
    public static void onBannerFailedToLoad() {
        try {
            if (m_bannerHeight != 0) {
                m_bannerHeight = 0;

                FunctionLibrary.updateBannerHeight(m_bannerHeight);
            }

        } catch (Exception | Error exception) {}
    }

    /**
     * A successful load resets the banner counter, so the next chain of failures starts again with
     * immediate retries.
     */
    public static void onBannerLoaded(int adHeight) {
        try {
            m_bannerCreateTimes = 0;

            if (m_bannerHeight != adHeight) {
                m_bannerHeight = adHeight;

                FunctionLibrary.updateBannerHeight(m_bannerHeight);
            }

        } catch (Exception | Error exception) {}
    }

    /**
     * Only the helpers, the container and the layout flag are reset; m_isAdRemoved, the lists, the
     * cursors and the counters keep their values.
     */
    public static void onDestroy() {
        if (m_yandexAdHelper != null) {
            m_yandexAdHelper.onDestroy();
            m_yandexAdHelper = null;
        }

        if (m_unityAdHelper != null) {
            m_unityAdHelper.onDestroy();
            m_unityAdHelper = null;
        }

        if (m_containerView != null) {
            m_containerView.removeAllViews();
            m_containerView = null;
        }

        m_initialAdContainerComplete = false;
    }

    /**
     * Reached once both networks have reported. The interstitial load is scheduled only while ads
     * are not removed, but the rewarded load is always scheduled.
     */
    public static void onInitializationComplete() {
        if (!m_isAdRemoved) {
            createBannerContainer();

            FunctionLibrary.delayLoadInterstitialAd(5000);
        }

        FunctionLibrary.delayLoadRewardedAd(500);
    }

    /**
     * initializedResult stays 0 until Unity reports, then becomes 1 on success or 2 on failure;
     * any nonzero value counts as done, so a failed Unity start still lets ads begin once Yandex
     * is ready.
     */
    public static void onInitializationUnityComplete(boolean result) {
        if (result)
            m_unityAdHelper.initializedResult = 1;
        else
            m_unityAdHelper.initializedResult = 2;

        if (m_yandexAdHelper.initialized && m_unityAdHelper.initializedResult != 0)
            onInitializationComplete();
    }

    /**
     * Whichever of the two callbacks arrives second calls onInitializationComplete; the first one
     * only records its own state.
     */
    public static void onInitializationYandexComplete() {
        m_yandexAdHelper.initialized = true;

        if (m_unityAdHelper.initializedResult != 0)
            onInitializationComplete();
    }

    /**
     * Resetting the counter makes the next reloadInterstitial load immediately.
     */
    public static void onInterstitialAdLoaded() {
        m_interstitialLoadTimes = 0;
    }

    /**
     * onPause and onResume do nothing here.
     */
    public static void onPause() {}

    public static void onResume() {}

    public static void onRewardedAdLoaded() {
        m_rewardedLoadTimes = 0;
    }

    /**
     * Each call counts one attempt, and only onInterstitialAdLoaded clears the count, so a long
     * run of failures keeps making the delay longer.
     */
    public static void reloadInterstitial() {
        if (m_yandexAdHelper == null || m_unityAdHelper == null)
            return;

        try {
            m_interstitialLoadTimes++;

            // The back-off is like the banner path's: immediate for 199 tries, then (count - 199)
            // seconds. At a count of 205 the delay is 6 s.
            if (m_interstitialLoadTimes < 200) {
                loadInterstitialAd();

            } else {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Activity activity = FunctionLibrary.getAppActivity();
                        if (activity == null)
                            return;

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadInterstitialAd();
                            }
                        });
                    }
                }, (m_interstitialLoadTimes - 199) * 1000L);
            }

        } catch (Exception exception) {}
    }

    /**
     * Uses the same back-off as reloadInterstitial with the rewarded counter: at a count of 210
     * the delay is 11 s.
     */
    public static void reloadRewarded() {
        if (m_yandexAdHelper == null || m_unityAdHelper == null)
            return;

        try {
            m_rewardedLoadTimes++;

            if (m_rewardedLoadTimes < 200) {
                loadRewardedAd();

            } else {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Activity activity = FunctionLibrary.getAppActivity();
                        if (activity == null)
                            return;

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadRewardedAd();
                            }
                        });
                    }
                }, (m_rewardedLoadTimes - 199) * 1000L);
            }

        } catch (Exception exception) {}
    }

    /**
     * Setting m_isAdRemoved stops a later onInitializationComplete from creating a new container;
     * the banners in both helpers are destroyed as well.
     */
    public static void removeBanner() {
        m_isAdRemoved = true;
        setBannerVisible(false);
        // The game hears the zero height, so it stops keeping space for the banner.
        if (m_bannerHeight != 0) {
            m_bannerHeight = 0;

            FunctionLibrary.updateBannerHeight(m_bannerHeight);
        }

        if (m_containerView != null) {
            m_containerView.removeAllViews();
            m_containerView = null;
        }

        if (m_yandexAdHelper != null)
            m_yandexAdHelper.destroyBanner();

        if (m_unityAdHelper != null)
            m_unityAdHelper.destroyBanner();
    }

    /**
     * Only sets the flag; unlike removeBanner, it leaves an existing container and banner in
     * place.
     */
    public static void setAdRemoved(boolean isAdRemoved) {
        m_isAdRemoved = isAdRemoved;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden container takes up no layout space.
     */
    public static void setBannerVisible(boolean bannerVisible) {
        m_bannerVisible = bannerVisible;

        if (m_containerView != null)
            m_containerView.setVisibility(m_bannerVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * When no ad can be shown, onInterstitialAdClosed is called right away, so the closed callback
     * still fires for this request.
     */
    public static void showInterstitialAd() {
        try {
            if (m_yandexAdHelper == null || m_unityAdHelper == null) {
                FunctionLibrary.onInterstitialAdClosed();

            } else if (m_yandexAdHelper.isInterstitialAdLoaded()) {
                m_yandexAdHelper.showInterstitialAd();

            } else if (m_unityAdHelper.isInterstitialAdLoaded()) {
                m_unityAdHelper.showInterstitialAd();

            } else {
                FunctionLibrary.onInterstitialAdClosed();
            }

        } catch (Exception exception) {}
    }

    /**
     * Same order as showInterstitialAd; when no rewarded ad can be shown, onRewardedAdClosed(true)
     * is called at once.
     */
    public static void showRewardedAd() {
        try {
            if (m_yandexAdHelper == null || m_unityAdHelper == null) {
                FunctionLibrary.onRewardedAdClosed(true);

            } else if (m_yandexAdHelper.isRewardedAdLoaded()) {
                m_yandexAdHelper.showRewardedAd();

            } else if (m_unityAdHelper.isRewardedAdLoaded()) {
                m_unityAdHelper.showRewardedAd();

            } else {
                FunctionLibrary.onRewardedAdClosed(true);
            }

        } catch (Exception exception) {}
    }
}

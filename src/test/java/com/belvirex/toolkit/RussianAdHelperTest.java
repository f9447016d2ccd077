/*
 * Checks RussianAdHelper end to end against the SDK classes the tests run against, on
 * Robolectric's paused main looper, where posted answers run only on idle() and delayed ones only
 * once idleFor() moves the clock. Each test records what the game listener hears in m_events and
 * reaches RussianAdHelper's private static fields by reflection to reset or steer them. Because
 * RussianAdHelper keeps its state in statics, setUp zeroes its counters and cursors, and tearDown
 * undoes destroy, ad removal and banner hiding, so one test does not leak into the next.
 */
package com.belvirex.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RussianAdHelperTest {

    /**
     * Every listener call lands here as text, in the order the game heard it.
     */
    private final List<String> m_events = new ArrayList<>();

    private ActivityController<Activity> m_controller;

    private Activity m_activity;

    @Before
    public void setUp() throws Exception {
        // A fresh game process: RussianAdHelper's cursors and counters start at 0.
        for (String name : new String[] {"m_bannerHeight", "m_bannerCreateTimes", "m_curBannerIndex",
                "m_interstitialLoadTimes", "m_curInterstitialIndex", "m_rewardedLoadTimes", "m_curRewardedIndex"})
            field(name).set(null, 0);

        newActivity();
    }

    /**
     * The game's activity hands itself and the game's listener over, as it does at its start.
     */
    private void newActivity() {
        // setup() brings the activity to resumed, so its content view exists for the banner
        // container.
        m_controller = Robolectric.buildActivity(Activity.class).setup();
        m_activity = m_controller.get();
        FunctionLibrary.init(m_activity, new FunctionLibrary.GameListener() {
            @Override
            public void onBannerHeightChanged(int bannerHeight) {
                m_events.add("height " + bannerHeight);
            }

            @Override
            public void onInterstitialAdClosed() {
                m_events.add("interstitial closed");
            }

            @Override
            public void onRewardedAdClosed(boolean rewarded) {
                m_events.add("rewarded closed " + rewarded);
            }
        });
    }

    @After
    public void tearDown() {
        // RussianAdHelper is static, so these resets keep one test's ads, removal flag and hidden
        // banner out of the next.
        RussianAdHelper.onDestroy();
        RussianAdHelper.setAdRemoved(false);
        RussianAdHelper.setBannerVisible(true);
    }

    @Test
    public void startShowsBannerAndLoadsAfterTheirDelays() {
        start();

        FrameLayout container = container();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("height 50"), m_events);
        assertEquals(50, RussianAdHelper.getBannerHeight());

        // Layout frames move the clock by a few milliseconds while the start completes.
        idleFor(450);
        // The rewarded load fires about 500 ms after start: it has not loaded at 450 ms and has by
        // 550 ms.
        assertFalse(RussianAdHelper.isRewardedAdLoaded());
        idleFor(100);
        assertTrue(RussianAdHelper.isRewardedAdLoaded());
        idleFor(4400);
        // The interstitial fires about 5000 ms after start: it has not loaded at 4950 ms and has
        // by 5050 ms.
        assertFalse(RussianAdHelper.isInterstitialAdLoaded());
        idleFor(100);
        assertTrue(RussianAdHelper.isInterstitialAdLoaded());
    }

    @Test
    public void startWaitsForBothNetworksInEitherOrderAndUnityMayFail() {
        RussianAdHelper.init();
        // A failed Unity start still counts as an answer; the banner waits only until Yandex has
        // answered too.
        RussianAdHelper.onInitializationUnityComplete(false);
        assertNull(container());

        RussianAdHelper.onInitializationYandexComplete();
        assertTrue(container() != null);
    }

    @Test
    public void failedBannerReportsZeroOnceAndTriesNextUnit() throws Exception {
        start();
        // The list is RussianAdHelper's own, so these units, which fail to load, are what the next
        // two banner positions will try.
        List<String> banners = list("m_bannerList");
        banners.set(1, "bad-1");
        banners.set(2, "bad-2");

        RussianAdHelper.destroyLastBanner();
        assertEquals(0, container().getChildCount());

        RussianAdHelper.createNewBanner();
        idle();
        RussianAdHelper.createNewBanner();
        idle();
        // Across both calls the game hears 0 once for the failed units and 50 once when a unit
        // loads, and a single banner view is left.
        assertEquals(Arrays.asList("height 50", "height 0", "height 50"), m_events);
        assertEquals(1, container().getChildCount());
    }

    @Test
    public void bannerVisibilityIsKeptBeforeAndAppliedAfterTheContainerExists() {
        // Set before any container exists, the flag is kept and applied when start makes the
        // container.
        RussianAdHelper.setBannerVisible(false);
        start();
        assertEquals(View.GONE, container().getVisibility());

        RussianAdHelper.setBannerVisible(true);
        assertEquals(View.VISIBLE, container().getVisibility());
    }

    @Test
    public void adsRemovedBeforeStartLoadRewardedOnly() {
        RussianAdHelper.setAdRemoved(true);
        start();
        // With ads removed no banner container is made and no interstitial loads, but the rewarded
        // ad still does.
        idleFor(5000);

        assertNull(container());
        assertFalse(RussianAdHelper.isInterstitialAdLoaded());
        assertTrue(RussianAdHelper.isRewardedAdLoaded());
    }

    @Test
    public void removeBannerClearsHeightAndKeepsLaterStartsFromContainers() {
        start();
        FrameLayout container = container();

        // Removing the banner tells the game height 0 and empties the container.
        RussianAdHelper.removeBanner();
        assertEquals(0, RussianAdHelper.getBannerHeight());
        assertEquals(Arrays.asList("height 50", "height 0"), m_events);
        assertEquals(0, container.getChildCount());

        RussianAdHelper.onDestroy();
        int views = content().getChildCount();
        // A start after onDestroy adds no second container to the content.
        start();
        assertEquals(views, content().getChildCount());
    }

    @Test
    public void yandexAdsShowCloseAndLoadTheNext() {
        start();
        idleFor(5000);

        RussianAdHelper.showInterstitialAd();
        RussianAdHelper.showRewardedAd();
        // Shows answer on the looper, so nothing is heard until idle().
        assertEquals(Arrays.asList("height 50"), m_events);
        idle();

        // The closes and the next loads all run in this one idle, so both ads are ready again.
        assertEquals(Arrays.asList("height 50", "interstitial closed", "rewarded closed true"), m_events);
        assertTrue(RussianAdHelper.isInterstitialAdLoaded());
        assertTrue(RussianAdHelper.isRewardedAdLoaded());
    }

    @Test
    public void refusedYandexLoadsMoveOnToUnityPlacements() throws Exception {
        start();
        // Yandex refuses these units, so only Unity's placements at interstitial position 6 and
        // rewarded position 5 can load.
        for (int position = 0; position < 6; position++) {
            list("m_interstitialList").set(position, "bad");
            if (position < 5)
                list("m_rewardedList").set(position, "bad");
        }
        idleFor(5000);
        assertTrue(RussianAdHelper.isInterstitialAdLoaded());
        assertTrue(RussianAdHelper.isRewardedAdLoaded());
        // Each cursor stands one past the position that loaded: 6 gives 7, and 5 gives 6.
        assertEquals(7, field("m_curInterstitialIndex").get(null));
        assertEquals(6, field("m_curRewardedIndex").get(null));

        RussianAdHelper.showInterstitialAd();
        RussianAdHelper.showRewardedAd();
        idle();
        assertEquals(Arrays.asList("height 50", "interstitial closed", "rewarded closed true"), m_events);
    }

    @Test
    public void attempt200WaitsASecondAndALoadResetsTheCount() throws Exception {
        start();
        idleFor(5000);
        RussianAdHelper.showInterstitialAd();
        RussianAdHelper.showRewardedAd();
        RussianAdHelper.destroyLastBanner();
        field("m_bannerCreateTimes").set(null, 200);
        field("m_interstitialLoadTimes").set(null, 199);
        field("m_rewardedLoadTimes").set(null, 199);

        // The banner's next attempt (count 200) and the 200th reloads after the two closes wait.
        RussianAdHelper.createNewBanner();
        idle();
        assertEquals(0, container().getChildCount());
        assertFalse(RussianAdHelper.isInterstitialAdLoaded());
        assertFalse(RussianAdHelper.isRewardedAdLoaded());

        // The wait is measured in real time, not on the looper's clock, so the test sleeps before
        // idling.
        Thread.sleep(1500);
        idle();
        assertEquals(1, container().getChildCount());
        assertTrue(RussianAdHelper.isInterstitialAdLoaded());
        assertTrue(RussianAdHelper.isRewardedAdLoaded());

        // The successful loads reset the counts, so this reload and the new banner go ahead
        // without a wait.
        RussianAdHelper.showInterstitialAd();
        RussianAdHelper.createNewBanner();
        idle();
        assertTrue(RussianAdHelper.isInterstitialAdLoaded());
        assertEquals(1, container().getChildCount());
    }

    @Test
    public void showsCloseAtOnceWithoutAdsAndAfterDestroyAndANewStartWorks() {
        start();
        // Right after start neither ad has loaded yet, so each show closes at once, and the
        // rewarded one still grants the reward.
        RussianAdHelper.showInterstitialAd();
        RussianAdHelper.showRewardedAd();

        RussianAdHelper.onDestroy();
        RussianAdHelper.showInterstitialAd();
        RussianAdHelper.showRewardedAd();
        assertEquals(Arrays.asList("height 50", "interstitial closed", "rewarded closed true",
                "interstitial closed", "rewarded closed true"), m_events);

        // The game's activity ends and a new one starts.
        m_controller.destroy();
        idle();
        newActivity();
        // A new activity with a new start gets its own container holding one banner.
        start();
        assertEquals(1, container().getChildCount());
    }

    private void start() {
        RussianAdHelper.init();
        idle();
    }

    private ViewGroup content() {
        return m_activity.findViewById(android.R.id.content);
    }

    /**
     * The banner container is the last view added to the activity's content, or null when none is.
     */
    private FrameLayout container() {
        ViewGroup content = content();
        // Empty content means no container yet; the cast holds because the last view is the banner
        // container.
        return content.getChildCount() == 0 ? null : (FrameLayout) content.getChildAt(content.getChildCount() - 1);
    }

    private static Field field(String name) throws Exception {
        Field field = RussianAdHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @SuppressWarnings("unchecked")
    private static List<String> list(String name) throws Exception {
        // The live list comes back, so set() changes what RussianAdHelper will try next.
        return (List<String>) field(name).get(null);
    }

    private static void idle() {
        // idle() runs only tasks due now; idleFor() moves the clock so that delayed tasks come
        // due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

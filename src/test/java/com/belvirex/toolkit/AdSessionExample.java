/*
 * Walks through one ad session on Robolectric's main looper and prints what the game hears between
 * steps. Time moves only when run() idles the looper, so every posted SDK answer and every delayed
 * load waits for the next run() call.
 */
package com.belvirex.toolkit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The host's part in a short game session, with Robolectric as the phone: the game's activity hands
 * itself and its listener over, starts the ads, shows them and ends. Every event the game hears is
 * printed. Run it with: mvn -q test -Dtest=AdSessionExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdSessionExample {

    @Test
    public void playSession() {
        // setup() takes the activity through create, start and resume, so its content view exists
        // to take the banner container.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        FunctionLibrary.init(game.get(), new FunctionLibrary.GameListener() {
            @Override
            public void onBannerHeightChanged(int bannerHeight) {
                System.out.println("  game hears: banner height " + bannerHeight + " px");
            }

            @Override
            public void onInterstitialAdClosed() {
                System.out.println("  game hears: interstitial closed");
            }

            @Override
            public void onRewardedAdClosed(boolean rewarded) {
                System.out.println("  game hears: rewarded ad closed, reward " + (rewarded ? "granted" : "not granted"));
            }
        });

        System.out.println("start");
        RussianAdHelper.init();
        // run(0) lets the SDKs' posted answers run, so both networks finish starting and the
        // banner loads before its height is read.
        run(0);
        System.out.println("banner height: " + RussianAdHelper.getBannerHeight() + " px");

        // 5100 ms passes both load delays that RussianAdHelperTest measures: about 500 ms for the
        // rewarded ad and 5000 ms for the interstitial.
        run(5100);
        System.out.println("after 5 s: interstitial loaded " + RussianAdHelper.isInterstitialAdLoaded()
                + ", rewarded loaded " + RussianAdHelper.isRewardedAdLoaded());

        System.out.println("show interstitial");
        RussianAdHelper.showInterstitialAd();
        run(0);
        System.out.println("show rewarded ad");
        RussianAdHelper.showRewardedAd();
        run(0);

        ViewGroup content = game.get().findViewById(android.R.id.content);
        // The banner container is the last view added to the content.
        View bannerContainer = content.getChildAt(content.getChildCount() - 1);
        RussianAdHelper.setBannerVisible(false);
        // isShown() is false while the container is hidden, even though the banner view inside it
        // stays.
        System.out.println("banner hidden: shown " + bannerContainer.isShown());
        RussianAdHelper.setBannerVisible(true);
        System.out.println("banner shown again: shown " + bannerContainer.isShown());

        System.out.println("pause and resume");
        RussianAdHelper.onPause();
        RussianAdHelper.onResume();

        System.out.println("end");
        RussianAdHelper.onDestroy();
        game.destroy();
        System.out.println("show interstitial and rewarded ad after the end");
        // After onDestroy no ad is held, so each show reports a close at once, and the rewarded
        // one still grants the reward.
        RussianAdHelper.showInterstitialAd();
        RussianAdHelper.showRewardedAd();
    }

    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

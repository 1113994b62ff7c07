package com.torvavel.call.show.ad;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torvavel.call.show.base.BaseActivity;

/**
 * A screen that shows ads. {@link #showAd()} shows an interstitial when it may and, once it is
 * closed or none is filled, runs {@link #onAdClosed()}. The timing of interstitials is shared
 * by all screens.
 */
public abstract class AdActivity extends BaseActivity {
    /** Least time between two interstitials, in ms. */
    public static int adInterval = 60 * 1000;
    /**
     * Static, so shared by all screens. AdManager stamps lastLoadTime when it asks for an
     * interstitial and lastShowTime when the ad's listener fires.
     */
    public static long lastShowTime;
    public static long lastLoadTime;
    /**
     * True until the first interstitial's listener fires; until then the interval check is
     * skipped.
     */
    public static boolean isFirstShow = true;

    protected void showAd() {
        // Both hooks must allow it; otherwise onAdClosed runs at once, so the follow-up never
        // waits on an ad.
        if (shouldShowAd() && isAdEnabled()) {
            AdManager.getInstance().show(this, this::onAdClosed);
        } else {
            onAdClosed();
        }
    }

    /** Runs after the ad, shown or not. */
    protected void onAdClosed() {
        // The screen's own callback runs before the permission request.
        adCloseCallback();
        requestPermissions();
    }

    protected void adCloseCallback() {
    }

    /** Asks for what the action after the ad needs. */
    protected void requestPermissions() {
    }

    protected boolean shouldShowAd() {
        return true;
    }

    protected boolean isAdEnabled() {
        return true;
    }

    protected void showFeedAd(FrameLayout container) {
        AdManager.getInstance().showExpressAd(this, container, AdConfig.getFeedCodeId());
    }

    protected void showBanners(FrameLayout top, FrameLayout bottom) {
        loadBanner(top, bottom);
    }

    protected void loadBanner(ViewGroup top, ViewGroup bottom) {
        AdManager.getInstance().showExpressAd(this, top, AdConfig.getBannerCodeId());
        AdManager.getInstance().showExpressAd(this, bottom, AdConfig.getBannerCodeId());
    }

    /**
     * Back goes through handleBackPressed, then handleBackPress, so a screen can override either
     * level; only handleBackPress reaches the default behaviour.
     */
    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    protected void handleBackPressed() {
        handleBackPress();
    }

    protected void handleBackPress() {
        super.onBackPressed();
    }

    /** Hook of a screen's own back button; the screen decides whether to go back or finish. */
    protected void goBackOrFinish() {
    }
}

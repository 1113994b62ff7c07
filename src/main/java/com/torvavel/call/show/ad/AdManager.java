/*
 * A single shared instance that decides on ads and loads them. show checks AdConfig.closeAd, its
 * own canShow switch, the timestamps kept on AdActivity and whether the SDK has started, then
 * loads a full-screen video ad. It calls the after action when it skips, when loading fails, or
 * when the ad's listener fires. showExpressAd puts the first returned express ad into a container.
 */
package com.torvavel.call.show.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Loads and shows interstitials and feed or banner ads. An interstitial shows at most once per
 * {@link AdActivity#adInterval}; whatever happens, the action after it runs.
 */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    /**
     * This is a process-wide switch set through setCanShow; while it is false, show goes straight
     * to the after action.
     */
    private boolean canShow = true;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    /** Shows an interstitial when one is due, then runs {@code after}. */
    public void show(Activity activity, Runnable after) {
        long now = System.currentTimeMillis();
        // isFirstShow makes the first call due. After that, with a 60000 ms interval and
        // lastShowTime at 100000, a call at 150000 is not due (50000 < 60000), while one at 160000
        // is.
        boolean due = AdActivity.isFirstShow || now - AdActivity.lastShowTime >= AdActivity.adInterval;
        if (AdConfig.closeAd || !canShow || !due || !TTAdSdk.isInitSuccess()) {
            run(after);
            return;
        }
        // lastLoadTime marks the load attempt; lastShowTime changes only in the listener below, so
        // a failed load does not restart the interval.
        AdActivity.lastLoadTime = now;
        AdSlot slot = new AdSlot.Builder().setCodeId(AdConfig.getInterstitialCodeId())
                .setAdLoadType(TTAdLoadType.LOAD).build();
        AdSdkManager.getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                run(after);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The timestamps and the shown flag are set only when this listener fires, so the
                // interval counts from that moment.
                ad.setFullScreenVideoAdInteractionListener(() -> {
                    AdActivity.isFirstShow = false;
                    AdActivity.lastShowTime = System.currentTimeMillis();
                    AdConfig.shown = true;
                    run(after);
                });
                ad.showFullScreenVideoAd(activity);
            }
        });
    }

    /** Fills the container with a feed or banner ad; it is hidden while there is none. */
    public void showExpressAd(Activity activity, ViewGroup container, String codeId) {
        if (container == null) {
            return;
        }
        // The container is hidden first, so it stays hidden when ads are skipped, fail, or come
        // back empty; only a loaded ad makes it visible.
        container.setVisibility(View.GONE);
        if (AdConfig.closeAd || !TTAdSdk.isInitSuccess()) {
            return;
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setAdLoadType(TTAdLoadType.LOAD).build();
        AdSdkManager.getAdManager().createAdNative(activity).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads.isEmpty()) {
                    return;
                }
                container.removeAllViews();
                // Only the first ad in the list is used; its view is added and shown before render
                // is called.
                container.addView(ads.get(0).getExpressAdView());
                container.setVisibility(View.VISIBLE);
                ads.get(0).render();
            }
        });
    }

    /**
     * after may be null, as it is when called from show(Activity).
     */
    private static void run(Runnable after) {
        if (after != null) {
            after.run();
        }
    }
}

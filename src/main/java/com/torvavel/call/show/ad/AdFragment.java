package com.torvavel.call.show.ad;

import android.widget.FrameLayout;

import com.torvavel.call.show.base.BaseFragment;

/**
 * A page that shows ads. {@link #showAd()} shows an interstitial when it may and, once it is
 * closed or none is filled, runs the after-ad hooks that the pages override.
 */
public abstract class AdFragment extends BaseFragment {

    protected void showAd() {
        // Unlike AdActivity, there is no shouldShowAd or isAdEnabled check: AdManager alone
        // decides, and afterAd runs either way.
        AdManager.getInstance().show(activity, this::afterAd);
    }

    /**
     * The hooks run in this order, with loadData last, after any pending action.
     */
    private void afterAd() {
        onAdFinished();
        onFirstShow();
        handlePendingAction();
        loadData();
    }

    protected void onAdFinished() {
    }

    protected void onFirstShow() {
    }

    protected void handlePendingAction() {
    }

    protected void loadData() {
    }

    protected void showFeedAd(FrameLayout container) {
        AdManager.getInstance().showExpressAd(activity, container, AdConfig.getFeedCodeId());
    }
}

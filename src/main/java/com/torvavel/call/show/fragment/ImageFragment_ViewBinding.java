/*
 * Binds ImageFragment's grid, category list, banner, indicator and feed container from the root
 * view by id, and nulls them on unbind.
 */
package com.torvavel.call.show.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.youth.banner.indicator.DrawableIndicator;

import ksjiooe.xin.skjew.R;

public class ImageFragment_ViewBinding implements Unbinder {
    private ImageFragment target;

    @UiThread
    public ImageFragment_ViewBinding(ImageFragment imageFragment, View view) {
        this.target = imageFragment;
        // Lookups run in this order and each throws at once if its id is missing or has the wrong
        // type, so later fields stay unset after a failure.
        imageFragment.rv = Utils.findRequiredViewAsType(view, R.id.rv, "field 'rv'", RecyclerView.class);
        imageFragment.checkList = Utils.findRequiredViewAsType(view, R.id.checkList, "field 'checkList'", RecyclerView.class);
        imageFragment.banner = Utils.findRequiredViewAsType(view, R.id.banner, "field 'banner'", Banner.class);
        imageFragment.indicator = Utils.findRequiredViewAsType(view, R.id.indicator, "field 'indicator'", DrawableIndicator.class);
        imageFragment.flFeed = Utils.findRequiredViewAsType(view, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        target.rv = null;
        target.checkList = null;
        target.banner = null;
        target.indicator = null;
        target.flFeed = null;
        // target is cleared last, so unbind can run only once; a second call would throw
        // NullPointerException.
        target = null;
    }
}

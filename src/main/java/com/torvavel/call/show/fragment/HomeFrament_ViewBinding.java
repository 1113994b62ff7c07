/*
 * Binds HomeFrament's tab segment, pager and feed container to views found by id in the given
 * root, and clears them on unbind.
 */
package com.torvavel.call.show.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import ksjiooe.xin.skjew.R;

public class HomeFrament_ViewBinding implements Unbinder {
    private HomeFrament target;

    @UiThread
    public HomeFrament_ViewBinding(HomeFrament homeFrament, View view) {
        this.target = homeFrament;
        // Each lookup throws if the id is missing or the view has another type, so a layout
        // without these three views fails at bind time.
        homeFrament.tabSegment = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'tabSegment'", QMUITabSegment.class);
        homeFrament.pager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'pager'", QMUIViewPager.class);
        homeFrament.flFeed = Utils.findRequiredViewAsType(view, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        target.tabSegment = null;
        target.pager = null;
        target.flFeed = null;
        target = null;
    }
}

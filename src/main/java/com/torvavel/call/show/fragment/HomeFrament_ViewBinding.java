package com.torvavel.call.show.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import ksjiooe.xin.skjew.R;

/**
 * Binds the views by id; each lookup fails if the layout lacks the view or it has another type.
 */
public class HomeFrament_ViewBinding implements Unbinder {
    @UiThread
    public HomeFrament_ViewBinding(HomeFrament homeFrament, View view) {
        homeFrament.tabSegment = Utils.c(view, R.id.tabs, "field 'tabSegment'", QMUITabSegment.class);
        homeFrament.pager = Utils.c(view, R.id.pager, "field 'pager'", QMUIViewPager.class);
        homeFrament.flFeed = Utils.c(view, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    }
}

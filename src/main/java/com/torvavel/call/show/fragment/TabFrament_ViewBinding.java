/*
 * Connects TabFrament's five @BindView fields to views found under the given root, and clears them
 * again in unbind.
 */
package com.torvavel.call.show.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import ksjiooe.xin.skjew.R;

public class TabFrament_ViewBinding implements Unbinder {
    private TabFrament target;

    @UiThread
    public TabFrament_ViewBinding(TabFrament fragment, View view) {
        this.target = fragment;
        fragment.btnList = Utils.findRequiredViewAsType(view, R.id.btnList, "field 'btnList'", RecyclerView.class);
        fragment.pager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'pager'", QMUIViewPager.class);
        fragment.qtvDiy = Utils.findRequiredViewAsType(view, R.id.qtv_diy, "field 'qtvDiy'", QMUIAlphaTextView.class);
        fragment.list1 = Utils.findRequiredViewAsType(view, R.id.list1, "field 'list1'", RecyclerView.class);
        fragment.flFeed = Utils.findRequiredViewAsType(view, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        target.btnList = null;
        target.pager = null;
        target.qtvDiy = null;
        target.list1 = null;
        target.flFeed = null;
        target = null;
    }
}

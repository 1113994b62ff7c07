/*
 * Binds ShareFragment2's five view fields from the inflated layout and routes qib_more and
 * qib_more2 clicks to its onClick; unbind clears the fields again. Each lookup throws if its id is
 * missing or has another type, so the layout must contain all seven ids.
 */
package com.torvavel.call.show.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ksjiooe.xin.skjew.R;

public class ShareFragment2_ViewBinding implements Unbinder {
    private ShareFragment2 target;

    @UiThread
    public ShareFragment2_ViewBinding(ShareFragment2 fragment, View view) {
        this.target = fragment;
        fragment.list1 = Utils.findRequiredViewAsType(view, R.id.list1, "field 'list1'", RecyclerView.class);
        fragment.btnList = Utils.findRequiredViewAsType(view, R.id.btnList, "field 'btnList'", RecyclerView.class);
        fragment.list2 = Utils.findRequiredViewAsType(view, R.id.list2, "field 'list2'", RecyclerView.class);
        fragment.show_btn = Utils.findRequiredViewAsType(view, R.id.show_btn, "field 'show_btn'", ImageView.class);
        fragment.flFeed = Utils.findRequiredViewAsType(view, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
        // DebouncingOnClickListener drops a second click that arrives before the first click's
        // posted reset, so a quick double tap reaches onClick once.
        Utils.findRequiredView(view, R.id.qib_more, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                fragment.onClick(view2);
            }
        });
        // Both buttons share one handler, and onClick tells them apart by view id.
        Utils.findRequiredView(view, R.id.qib_more2, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                fragment.onClick(view2);
            }
        });
    }

    /**
     * Leaves target null, so it may run only once per binding; the click listeners stay attached
     * to their views.
     */
    @Override
    public void unbind() {
        target.list1 = null;
        target.btnList = null;
        target.list2 = null;
        target.show_btn = null;
        target.flFeed = null;
        target = null;
    }
}

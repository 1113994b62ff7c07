/*
 * Binds ShareFragment's nine view fields from the inflated layout and routes qib_more and
 * qib_more2 clicks to its onClick; unbind clears the fields again. Each lookup throws if its id is
 * missing or the view has another type, so the layout must hold all eleven ids. The search button,
 * widget buttons and list items are wired in ShareFragment.initView, not here.
 */
package com.torvavel.call.show.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.youth.banner.Banner;

import ksjiooe.xin.skjew.R;

public class ShareFragment_ViewBinding implements Unbinder {
    private ShareFragment target;

    @UiThread
    public ShareFragment_ViewBinding(ShareFragment fragment, View view) {
        this.target = fragment;
        fragment.list1 = Utils.findRequiredViewAsType(view, R.id.list1, "field 'list1'", RecyclerView.class);
        fragment.btnList = Utils.findRequiredViewAsType(view, R.id.btnList, "field 'btnList'", RecyclerView.class);
        fragment.list2 = Utils.findRequiredViewAsType(view, R.id.list2, "field 'list2'", RecyclerView.class);
        fragment.banner = Utils.findRequiredViewAsType(view, R.id.banner, "field 'banner'", Banner.class);
        fragment.qib_search = Utils.findRequiredViewAsType(view, R.id.qib_search, "field 'qib_search'", QMUIAlphaImageButton.class);
        fragment.search = Utils.findRequiredViewAsType(view, R.id.search, "field 'search'", EditText.class);
        fragment.flFeed = Utils.findRequiredViewAsType(view, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
        fragment.qibStart = Utils.findRequiredViewAsType(view, R.id.qib_start, "field 'qibStart'", QMUIAlphaImageButton.class);
        fragment.widgetRlMain = Utils.findRequiredViewAsType(view, R.id.widget_rl_main, "field 'widgetRlMain'", LinearLayout.class);
        // DebouncingOnClickListener drops a second click that arrives before the first click's
        // posted reset, so a quick double tap queues one index and one ad.
        Utils.findRequiredView(view, R.id.qib_more, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                fragment.onClick(view2);
            }
        });
        // Both buttons share one handler, and onClick picks index 4 or 5 from the view id.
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
        target.banner = null;
        target.qib_search = null;
        target.search = null;
        target.flFeed = null;
        target.qibStart = null;
        target.widgetRlMain = null;
        target = null;
    }
}

/*
 * Binds ShowFrament's five view fields and sends qtv_download and qtv_user clicks to its onClick,
 * which records the clicked id for after the ad. Every lookup throws if its id is missing or has
 * another type, so the layout must contain all seven ids.
 */
package com.torvavel.call.show.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvavel.call.show.view.RecyclerCoverFlow;

import ksjiooe.xin.skjew.R;

public class ShowFrament_ViewBinding implements Unbinder {
    private ShowFrament target;

    @UiThread
    public ShowFrament_ViewBinding(ShowFrament fragment, View view) {
        this.target = fragment;
        fragment.etFind = Utils.findRequiredViewAsType(view, R.id.et_find, "field 'etFind'", EditText.class);
        fragment.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        fragment.tvType = Utils.findRequiredViewAsType(view, R.id.tv_type, "field 'tvType'", TextView.class);
        fragment.rcf = Utils.findRequiredViewAsType(view, R.id.rcf, "field 'rcf'", RecyclerCoverFlow.class);
        fragment.flFeed = Utils.findRequiredViewAsType(view, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
        // DebouncingOnClickListener drops a second click that arrives before the first click's
        // posted reset, so a quick double tap records one action.
        Utils.findRequiredView(view, R.id.qtv_download, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        Utils.findRequiredView(view, R.id.qtv_user, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
    }

    /**
     * Leaves target null, so it may run only once per binding; the click listeners stay attached
     * to their views.
     */
    @Override
    public void unbind() {
        target.etFind = null;
        target.tvTitle = null;
        target.tvType = null;
        target.rcf = null;
        target.flFeed = null;
        target = null;
    }
}

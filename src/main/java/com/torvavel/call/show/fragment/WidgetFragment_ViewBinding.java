/*
 * Binds WidgetFragment's three @BindView fields (the feed container, the start button and the main
 * row) to views under the given root, and clears them in unbind.
 */
package com.torvavel.call.show.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import ksjiooe.xin.skjew.R;

public class WidgetFragment_ViewBinding implements Unbinder {
    private WidgetFragment target;

    @UiThread
    public WidgetFragment_ViewBinding(WidgetFragment fragment, View view) {
        this.target = fragment;
        // Each lookup throws an exception naming the field if the id is missing or the view is of
        // another type.
        fragment.flFeed = Utils.findRequiredViewAsType(view, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
        fragment.qibStart = Utils.findRequiredViewAsType(view, R.id.qib_start, "field 'qibStart'", QMUIAlphaImageButton.class);
        fragment.widgetRlMain = Utils.findRequiredViewAsType(view, R.id.widget_rl_main, "field 'widgetRlMain'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        target.flFeed = null;
        target.qibStart = null;
        target.widgetRlMain = null;
        target = null;
    }
}

/*
 * Looks up the four views named by RingFrament's @BindView fields and assigns them directly, which
 * needs those fields to be non-private. unbind clears the fields and the target reference. It may
 * run only once, because a second call dereferences the nulled target.
 */
package com.torvavel.call.show.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;

import ksjiooe.xin.skjew.R;

public class RingFrament_ViewBinding implements Unbinder {
    private RingFrament target;

    @UiThread
    public RingFrament_ViewBinding(RingFrament target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type.
        target.btnList=Utils.findRequiredViewAsType(source, R.id.btnList, "field 'btnList'", RecyclerView.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", QMUIViewPager.class);
        target.tabList2 = Utils.findRequiredViewAsType(source, R.id.tabList2, "field 'tabList2'", RecyclerView.class);
        target.tabList = Utils.findRequiredViewAsType(source, R.id.tabList, "field 'tabList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        target.btnList = null;
        target.pager = null;
        target.tabList2 = null;
        target.tabList = null;
        target = null;
    }
}

/*
 * Binds list1 to R.id.list1 and throws if that view is absent or is not a RecyclerView. unbind
 * clears both the field and the target, so it must run only once.
 */
package com.torvavel.call.show.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ksjiooe.xin.skjew.R;

public class RingTypeFragment_ViewBinding implements Unbinder {
    private RingTypeFragment target;

    @UiThread
    public RingTypeFragment_ViewBinding(RingTypeFragment target, View source) {
        this.target = target;
        target.list1 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'list1'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        target.list1 = null;
        target = null;
    }
}

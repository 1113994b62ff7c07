/*
 * Binds TypeFragment's single list1 field to the list view under the given root and clears it in
 * unbind.
 */
package com.torvavel.call.show.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ksjiooe.xin.skjew.R;

public class TypeFragment_ViewBinding implements Unbinder {
    private TypeFragment target;

    @UiThread
    public TypeFragment_ViewBinding(TypeFragment fragment, View view) {
        this.target = fragment;
        // Throws an exception if the layout lacks a RecyclerView with this id.
        fragment.list1 = Utils.findRequiredViewAsType(view, R.id.list1, "field 'list1'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        target.list1 = null;
        target = null;
    }
}

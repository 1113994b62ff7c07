/*
 * Adds one selected position to a BaseQuickAdapter for subclasses to read in convert;
 * selectPosition moves it and redraws only the previously selected row and the new one.
 */
package com.torvavel.call.show.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 拓展 Adapter 具有被选中的 item 功能
 */
public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * Starts at row 0, so the first item is treated as selected before selectPosition is ever
     * called.
     */
    protected int selectedPosition = 0;

    public BaseCheckPositionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    // Returns false when the position is already selected
    public boolean selectPosition(int position) {
        int oldPosition = selectedPosition;
        if (oldPosition == position) {
            return false;
        }
        selectedPosition = position;
        // The old row is redrawn so it drops its selected look, then the new row is redrawn to
        // show it.
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
        return true;
    }
}

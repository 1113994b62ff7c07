/*
 * Shows each Integer item as a drawable resource in the row's iv_item image view, so the list
 * holds resource ids rather than values to show as text.
 */
package com.torvavel.call.show.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import ksjiooe.xin.skjew.R;

public class MineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.iv_item, item);
    }

    protected MineAdapter() {
        super(0);
    }
}

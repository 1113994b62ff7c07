/*
 * Shows each Integer item as an image resource in an item_picture_edit3 row, with no selection
 * state or text.
 */
package com.torvavel.call.show.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import ksjiooe.xin.skjew.R;

public class PictureEdit3Adapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public PictureEdit3Adapter(List<Integer> data) {
        super(R.layout.item_picture_edit3, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.iv_item, item);
    }
}

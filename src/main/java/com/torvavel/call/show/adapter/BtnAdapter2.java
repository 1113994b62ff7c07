/*
 * Binds each BtnModel into an item_btn2 row the same way as BtnAdapter: img as a local image
 * resource and title as the row text, only with a different layout.
 */
package com.torvavel.call.show.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torvavel.call.show.entity.BtnModel;

import java.util.List;

import ksjiooe.xin.skjew.R;

public class BtnAdapter2 extends BaseQuickAdapter<BtnModel, BaseViewHolder> {
    public BtnAdapter2(List<BtnModel> data) {
        super(R.layout.item_btn2, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BtnModel item) {
        holder.setImageResource(R.id.img, item.img);
        holder.setText(R.id.title, item.title);
    }
}

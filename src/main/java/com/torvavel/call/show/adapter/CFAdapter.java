/*
 * Shows one picture per DataModel in an item_cf row, loading getImg() through Glide; no text is
 * bound, so each row is the picture alone.
 */
package com.torvavel.call.show.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torvavel.call.show.entity.DataModel;

import java.util.List;

import ksjiooe.xin.skjew.R;

public class CFAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {
    public CFAdapter(List<DataModel> data) {
        super(R.layout.item_cf, data);
    }

    /**
     * Loads getImg() through Glide with ic_empty as the placeholder.
     */
    @Override
    protected void convert(BaseViewHolder holder, DataModel item) {
        Glide.with(getContext())
                .load(item.getImg())
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) holder.findView(R.id.img));
    }
}

/*
 * Shows drawable resource ids through Glide in the item_tab2 layout, with ic_empty as the
 * placeholder while each one loads.
 */
package com.torvavel.call.show.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import ksjiooe.xin.skjew.R;

public class Tab2Adapter extends BaseQuickAdapter<Integer,BaseViewHolder> {

    public Tab2Adapter(List<Integer> data) {
        super(R.layout.item_tab2,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Glide treats the Integer model as a drawable resource id.
        Glide.with(getContext()).load(item).placeholder(R.mipmap.ic_empty).into((ImageView) helper.findView(R.id.img));
    }

}

/*
 * Loads each URL into the img view of item_types2 with Glide, showing ic_empty until it arrives;
 * it differs from TypesAdapter only in its layout.
 */
package com.torvavel.call.show.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import ksjiooe.xin.skjew.R;

public class TypesAdapter2 extends BaseQuickAdapter<String, BaseViewHolder> {

    public TypesAdapter2() {
        super(R.layout.item_types2);
    }

    @Override
    protected void convert(BaseViewHolder helper, String url) {
        Glide.with(getContext()).load(url).placeholder(R.mipmap.ic_empty).into((ImageView) helper.findView(R.id.img));
    }
}

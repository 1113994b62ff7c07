/*
 * Shows drawable resource ids by setting each one directly on the img view; the protected
 * constructor passes layout id 0.
 */
package com.torvavel.call.show.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import ksjiooe.xin.skjew.R;

public class UiAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.img, item);
    }

    protected UiAdapter() {
        super(0);
    }
}

/*
 * Shows a grid of drawable resource ids, setting each id straight into the item's iv_item image
 * view with no loading step.
 */
package com.torvavel.call.show.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import ksjiooe.xin.skjew.R;

public class StickerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public StickerAdapter(List<Integer> resIds) {
        super(R.layout.item_sticker, resIds);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item, item);
    }
}

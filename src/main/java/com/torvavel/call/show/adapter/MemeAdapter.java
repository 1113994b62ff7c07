/*
 * Rows whose items are plain strings handed to Glide; no text is shown.
 */
package com.torvavel.call.show.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import ksjiooe.xin.skjew.R;

/**
 * Loads each string as an image, with ic_empty as the placeholder.
 */
public class MemeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // Glide accepts the string as a URL, a file path or a URI.
        Glide.with(getContext())
                .load(item)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) holder.findView(R.id.img));
    }

    protected MemeAdapter() {
        super(0);
    }
}

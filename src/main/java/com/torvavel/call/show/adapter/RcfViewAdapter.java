/*
 * Loads each MediaModel's path into the row's img view through Glide, with no placeholder image
 * while it loads.
 */
package com.torvavel.call.show.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torvavel.call.show.entity.MediaModel;

import ksjiooe.xin.skjew.R;

public class RcfViewAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MediaModel media) {
        Glide.with(getContext())
                .load(media.getPath())
                .into((ImageView) holder.findView(R.id.img));
    }

    protected RcfViewAdapter() {
        super(0);
    }
}

/*
 * Shows wallpapers as DataModel items. Each image is loaded with Glide into img, with ic_empty as
 * the placeholder, and the title text is set; it differs from WallPaperAdapter2 only in its
 * layout.
 */
package com.torvavel.call.show.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torvavel.call.show.entity.DataModel;

import ksjiooe.xin.skjew.R;

public class WallPaperAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public WallPaperAdapter() {
        super(R.layout.item_wallpaper);
    }
    @Override
    protected void convert(BaseViewHolder holder, DataModel item) {
        Glide.with(getContext()).load(item.getImg()).placeholder(R.mipmap.ic_empty).into((ImageView) holder.findView(R.id.img));
        holder.setText(R.id.title,item.getTitle());
    }
}

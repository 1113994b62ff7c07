/*
 * Shows a list of image URLs, one per row of the item_meme_2 layout, loading each into its img
 * view with Glide.
 */
package com.torvavel.call.show.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import ksjiooe.xin.skjew.R;

public class ShareAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ShareAdapter(List<String> urls) {
        super(R.layout.item_meme_2, urls);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The ic_empty placeholder shows while the load runs, so a recycled row does not keep
        // showing another row's image meanwhile.
        Glide.with(getContext()).load(item).placeholder(R.mipmap.ic_empty).into((ImageView) helper.findView(R.id.img));
    }
}

/*
 * Shows image URLs in a staggered grid. Binding happens in onBindViewHolder after the base class
 * has bound, which sets each image's height by row parity and loads the image at that size.
 */
package com.torvavel.call.show.adapter;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import ksjiooe.xin.skjew.R;

public class StagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public StagAdapter() {
        super(R.layout.item_stag);
    }

    /**
     * Left empty because all binding is done in onBindViewHolder, which needs the position.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        ImageView imageView = holder.findView(R.id.img);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Alternate item heights to get the staggered look
        int adjustPos = position % 2;

        // Positions 0, 2 and 4 get 205 dp, and 1, 3 and 5 get 156 dp, converted to pixels for the
        // screen density.
        if (adjustPos == 0) {
            layoutParams.height = QMUIDisplayHelper.dp2px(getContext(), 205);
        } else if (adjustPos == 1) {
            layoutParams.height = QMUIDisplayHelper.dp2px(getContext(), 156);
        }

        imageView.setLayoutParams(layoutParams);

        RequestBuilder<Drawable> builder = Glide.with(getContext()).load(getItem(position)).placeholder(R.mipmap.ic_empty);
        // Glide decodes the image at the layout size rather than the source size.
        builder = builder.override(layoutParams.width, layoutParams.height);
        builder.into(imageView);
    }
}

/*
 * Binds each TiktokBean into an item_head row: the headUrl image through Glide with ic_empty as
 * placeholder, the source wrapped in '#' marks as the title, and a random number in the time view.
 */
package com.torvavel.call.show.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torvavel.call.show.entity.TiktokBean;
import com.torvavel.call.show.util.RingtoneUtil;

import ksjiooe.xin.skjew.R;

public class HeadAdapter extends BaseQuickAdapter<TiktokBean, BaseViewHolder> {
    public HeadAdapter() {
        super(R.layout.item_head);
    }

    @Override
    protected void convert(BaseViewHolder holder, TiktokBean item) {
        Glide.with(getContext())
                .load(item.headUrl)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) holder.findView(R.id.img));
        holder.setText(R.id.title, "#" + item.source + "#");
        // The number is drawn again on each bind, so it is not stable for a given item.
        holder.setText(R.id.time, RingtoneUtil.randomInt(9999, 99999) + "");
    }
}

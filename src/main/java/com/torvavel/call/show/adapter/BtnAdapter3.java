/*
 * Binds each BtnModel into an item_btn3 row, loading its image field through Glide rather than the
 * img resource, and fills the time view with a random number.
 */
package com.torvavel.call.show.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torvavel.call.show.entity.BtnModel;
import com.torvavel.call.show.util.RingtoneUtil;

import java.util.List;

import ksjiooe.xin.skjew.R;

public class BtnAdapter3 extends BaseQuickAdapter<BtnModel, BaseViewHolder> {
    public BtnAdapter3(List<BtnModel> data) {
        super(R.layout.item_btn3, data);
    }

    /**
     * Loads the remote image with ic_empty as its placeholder, and wraps the title in '#' marks.
     */
    @Override
    protected void convert(BaseViewHolder holder, BtnModel item) {
        Glide.with(getContext())
                .load(item.image)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) holder.findView(R.id.img));
        holder.setText(R.id.title, "#" + item.title + "#");
        // A new number from randomInt(9999, 99999) is drawn on every bind, so the figure for a row
        // changes each time it is scrolled back into view.
        holder.setText(R.id.time, RingtoneUtil.randomInt(9999, 99999) + "");
    }
}

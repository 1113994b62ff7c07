package com.torvavel.call.show.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

import ksjiooe.xin.skjew.R;

/**
 * Colour swatches where each Integer is a colour; the selected swatch shows iv_item.
 */
public class PictureEdit1Adapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int selectedPosition = 0;

    public PictureEdit1Adapter(List<Integer> data) {
        super(R.layout.item_picture_edit1, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        GradientDrawable drawable = (GradientDrawable) holder.getView(R.id.v_item).getBackground().mutate();
        // The outline matches the fill colour, except for white.
        if (item != Color.WHITE) {
            drawable.setStroke(QMUIDisplayHelper.dp2px(getContext(), 1), item);
        } else {
            // White gets a grey outline so it stays visible
            drawable.setStroke(QMUIDisplayHelper.dp2px(getContext(), 1), Color.parseColor("#C5C5C5"));
        }
        // The fill always uses the item colour, including for white.
        drawable.setColor(item);
        // getItemPosition finds the first equal Integer, so with a repeated colour only the first
        // swatch can show as selected.
        holder.setVisible(R.id.iv_item, selectedPosition == getItemPosition(item));
    }

    /**
     * Unlike the base adapter, this redraws even when the position is unchanged.
     */
    public void selectPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(selectedPosition);
    }
}

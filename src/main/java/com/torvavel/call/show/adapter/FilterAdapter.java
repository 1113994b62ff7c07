/*
 * Shows each FilterItem with the thumbnail and name that FilterHelper gives for it, and marks the
 * chosen filter by the position from BaseCheckPositionAdapter.
 */
package com.torvavel.call.show.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zero.magicshow.common.utils.FilterHelper;
import com.zero.magicshow.core.filter.type.FilterItem;

import java.util.List;

import ksjiooe.xin.skjew.R;

public class FilterAdapter extends BaseCheckPositionAdapter<FilterItem, BaseViewHolder> {

    public FilterAdapter(List<FilterItem> data) {
        super(R.layout.item_filter, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterItem item) {
        holder.setImageResource(R.id.qiv2_item, FilterHelper.getFilterThumb(item));
        holder.setText(R.id.tv_item, FilterHelper.getFilterName(item));
        // setGone removes the iv_item marker from the layout on every row except the selected one,
        // so it takes no space there.
        holder.setGone(R.id.iv_item, selectedPosition != getItemPosition(item));
    }
}

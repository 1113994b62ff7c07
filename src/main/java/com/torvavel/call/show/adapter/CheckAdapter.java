/*
 * Lists strings with one of them marked as chosen, using the position kept by
 * BaseCheckPositionAdapter.
 */
package com.torvavel.call.show.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import ksjiooe.xin.skjew.R;

public class CheckAdapter extends BaseCheckPositionAdapter<String, BaseViewHolder> {

    public CheckAdapter(List<String> data) {
        super(R.layout.item_check, data);
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.title, item);
        // Every row sets the title's selected state, not only the chosen one, because recycled
        // views would otherwise keep the last item's state.
        holder.getView(R.id.title).setSelected(selectedPosition == getItemPosition(item));
    }
}

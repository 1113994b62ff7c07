/*
 * Lists strings as single-choice rows, marking the row at selectedPosition by selecting its title
 * and showing its check view.
 */
package com.torvavel.call.show.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import ksjiooe.xin.skjew.R;

public class ChoiceAdapter extends BaseCheckPositionAdapter<String, BaseViewHolder> {

    public ChoiceAdapter(List<String> data) {
        super(R.layout.item_choice, data);
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.title, item);
        boolean selected;
        if (selectedPosition == getItemPosition(item)) {
            selected = true;
            holder.getView(R.id.title).setSelected(true);
        } else {
            selected = false;
            holder.getView(R.id.title).setSelected(false);
        }
        // setVisible hides the check view without removing it, so unselected rows keep its space
        // and do not shift when the choice moves.
        holder.setVisible(R.id.check, selected);
    }
}

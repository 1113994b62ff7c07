/*
 * Shows the color palette from ShowResources as swatches, with a check image visible only on the
 * row at the inherited selectedPosition.
 */
package com.torvavel.call.show.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torvavel.call.show.util.ShowResources;

import ksjiooe.xin.skjew.R;

public class TxtColorAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {

    public TxtColorAdapter() {
        super(R.layout.item_txt_color, ShowResources.getColorPalette());
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // The Integer item is a color value, used directly as the swatch background.
        helper.setBackgroundColor(R.id.qiv2_item, item);
        helper.setVisible(R.id.iv_item, getItemPosition(item) == selectedPosition);
    }

}

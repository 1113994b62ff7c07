/*
 * Shows a row of tab buttons and tracks one selected position, starting at 0. Tapping another tab
 * moves the selection and reports its title; tapping the selected tab reports null.
 */
package com.torvavel.call.show.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import ksjiooe.xin.skjew.R;

public class TabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int selectedPosition;
    public OnTabSelectListener listener;


    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.btn, item);
        Button btn = helper.getView(R.id.btn);
        int position = getItemPosition(item);
        // The style is recomputed on every bind, so selectedPosition alone decides which button
        // looks selected.
        if (selectedPosition == position) {
            btn.setTextColor(Color.parseColor("#000000"));
            btn.setBackgroundResource(R.mipmap.bg_t);
        } else {
            btn.setTextColor(Color.parseColor("#666666"));
            btn.setBackgroundResource(R.mipmap.bg_f);
        }
        btn.setOnClickListener(v -> onTabClick(position, item, v));
    }

    private void onTabClick(int position, String item, View v) {
        // Clicking the selected tab again reports no selection
        if (selectedPosition == position) {
            if (listener != null) {
                listener.onTabSelected(null);
            }
        } else {
            int previousPosition = selectedPosition;
            selectedPosition = position;
            // Both rows are rebound: the old one loses its highlight and the new one gains it. For
            // example, with 0 selected, a tap on 2 redraws rows 0 and 2.
            notifyItemChanged(previousPosition);
            notifyItemChanged(selectedPosition);
            if (listener != null) {
                listener.onTabSelected(item);
            }
        }
    }

    protected TabAdapter() {
        super(0);
    }

    /**
     * title is the tapped tab's text, or null when the selected tab was tapped again.
     */
    public interface OnTabSelectListener {
        void onTabSelected(String title);
    }
}

package com.torvavel.call.show.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import ksjiooe.xin.skjew.R;

/**
 * Font previews; each string is an asset path, and an empty string uses Typeface.DEFAULT.
 */
public class PictureEdit2Adapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int selectedPosition = 0;

    public PictureEdit2Adapter(List<String> fonts) {
        super(R.layout.item_picture_edit2, fonts);
    }

    private void applyTypeface(String item, TextView textView) {
        Typeface typeface;
        if (TextUtils.isEmpty(item)) {
            typeface = Typeface.DEFAULT;
        } else {
            typeface = Typeface.createFromAsset(getContext().getAssets(), item);
        }
        // Posts back to the view because a TextView must be changed on the main thread; a row
        // rebound to another item meanwhile keeps that item's font.
        textView.post(() -> {
            if (item.equals(textView.getTag(R.id.tv_item))) {
                textView.setTypeface(typeface);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        TextView tv = holder.getView(R.id.tv_item);
        tv.setTag(R.id.tv_item, item);
        // The background is set synchronously; only the typeface waits on the worker thread.
        tv.setBackgroundResource(selectedPosition == getItemPosition(item) ?
                R.drawable.bg_picture_edit_item_select2 :
                R.drawable.bg_picture_edit_item_select1);

        // Font files are loaded off the main thread
        new Thread(() -> applyTypeface(item, tv)).start();
    }

    /**
     * Redraws the old and new rows; both are notified even when the position is the same.
     */
    public void selectPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(selectedPosition);
    }
}

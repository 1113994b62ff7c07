package com.torvavel.call.show.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import ksjiooe.xin.skjew.R;

/**
 * Font picker; position 0 is the system font and every other item is an asset path for a font
 * file.
 */
public class TypefaceAdapter extends BaseCheckPositionAdapter<String, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.tv_item);
        int position = getItemPosition(item);
        // The row remembers the item it shows now, so a font loaded for an earlier item is dropped.
        textView.setTag(R.id.tv_item, item);

        if (position == 0) {
            textView.setText("系统字体");
            textView.setTypeface(Typeface.DEFAULT);
        } else {
            textView.setText("示例文字");
            // Each bind starts a new thread; applyTypeface only applies the font if the row still
            // shows this item.
            new Thread(() -> applyTypeface(item, textView)).start();
        }

        if (position == selectedPosition) {
            textView.setBackgroundResource(R.mipmap.ic_txt_style_c);
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setBackgroundResource(R.mipmap.ic_txt_style);
            textView.setTextColor(Color.BLACK);
        }
    }

    // Loads the font off the main thread and applies it on the main thread
    private void applyTypeface(String item, TextView textView) {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), item);
        // Views must be changed on the main thread, so the typeface is posted to the main looper.
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (item.equals(textView.getTag(R.id.tv_item))) {
                    textView.setTypeface(typeface);
                }
            }
        }.sendEmptyMessage(0);
    }

    protected TypefaceAdapter() {
        // Layout id 0 and no data are passed to the base adapter.
        super(0, null);
    }

}

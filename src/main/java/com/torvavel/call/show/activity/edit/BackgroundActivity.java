/*
 * Lets the user pick a background for the image at step currentStep and commits the result into
 * the shared ShowResources.recentBitmaps history. initViews shows the bitmap at that step as a
 * preview and fills a five-column grid with resource ids. A tapped id goes into the background
 * view. Confirm trims the history past currentStep, snapshots the fl_picture_edit frame as a new
 * bitmap and appends it, then returns RESULT_OK so the caller can show the new last entry. Cancel
 * finishes with no result.
 */
package com.torvavel.call.show.activity.edit;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torvavel.call.show.ad.AdActivity;
import com.torvavel.call.show.adapter.PictureEdit3Adapter;
import com.torvavel.call.show.decoration.GridSpaceItemDecoration;
import com.torvavel.call.show.util.BitmapUtils;
import com.torvavel.call.show.util.ShowResources;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;

import ksjiooe.xin.skjew.R;

public final class BackgroundActivity extends AdActivity {
    /**
     * Drawable resource id of the last tapped grid item; it stays 0 until the user taps one.
     */
    private int selectedBackgroundRes;
    private HashMap viewCache;

    /**
     * Looks a view up once and keeps it in viewCache, keyed by the boxed id; the map is created
     * lazily on first use. A null lookup is stored too, but since get then returns null, the next
     * call searches again.
     */
    public View findViewCached(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_edit_background;
    }

    @Override
    protected void initViews() {
        // Index into recentBitmaps supplied by the caller; -1 means the extra is absent, and the
        // activity closes at once because there is no image to edit.
        int currentStep = this.getIntent().getIntExtra("currentStep", -1);
        if(currentStep == -1) {
            this.finish();
            return;
        }

        ((ImageView)this.findViewCached(R.id.iv_picture_edit_preview)).setImageBitmap(ShowResources.recentBitmaps.get(currentStep));
        ArrayList<Integer> data = ShowResources.getStickerIds();
        // The adapter gets its own list from a second getStickerIds call while clicks index into
        // data, so both calls must yield the same ids in the same order.
        BaseQuickAdapter<Integer, BaseViewHolder> adapter = new PictureEdit3Adapter(ShowResources.getStickerIds());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View itemView, int position) {
                BackgroundActivity.this.selectedBackgroundRes = data.get(position);
                ((ImageView)BackgroundActivity.this.findViewCached(R.id.iv_picture_edit_background)).setImageResource(BackgroundActivity.this.selectedBackgroundRes);
            }
        });
        RecyclerView recyclerView = (RecyclerView)this.findViewCached(R.id.recycler_picture_edit_item);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(5, QMUIDisplayHelper.dp2px(this, 10), QMUIDisplayHelper.dp2px(this, 10)));
        recyclerView.setAdapter(adapter);
        ((QMUIAlphaImageButton)this.findViewCached(R.id.ib_picture_edit_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BackgroundActivity.this.finish();
            }
        });
        ((QMUIAlphaImageButton)this.findViewCached(R.id.ib_picture_edit_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Drop the steps after the current one before adding the new result
                if(currentStep < ShowResources.recentBitmaps.size() - 1) {
                    // Example: with five entries and currentStep 1, count is 4 and the loop runs
                    // three times, leaving indices 0 and 1, so the new bitmap lands at index 2.
                    int count = ShowResources.recentBitmaps.size() - currentStep;
                    for(int i = 1; i < count; ++i) {
                        ShowResources.recentBitmaps.removeLast();
                    }
                }

                // The stored bitmap is a snapshot of the fl_picture_edit frame view as drawn, not
                // the preview bitmap read from the list.
                Bitmap bitmap = BitmapUtils.getViewBitmap((FrameLayout)BackgroundActivity.this.findViewCached(R.id.fl_picture_edit));
                ShowResources.recentBitmaps.addLast(bitmap);
                BackgroundActivity.this.setResult(RESULT_OK);
                BackgroundActivity.this.finish();
            }
        });
    }

    @Override
    protected boolean shouldShowAd() {
        return false;
    }
}

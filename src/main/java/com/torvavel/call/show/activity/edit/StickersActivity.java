/*
 * Lets the user place stickers on the image at step currentStep of ShowResources.recentBitmaps and
 * commits the result as a new step. A four-column grid lists resource ids, and each tap adds that
 * id as a sticker to the BeautifyImageView. Confirm trims entries after currentStep, appends the
 * view's current bitmap and returns RESULT_OK. Cancel finishes without a result, and a missing
 * currentStep extra closes the activity before any setup.
 */
package com.torvavel.call.show.activity.edit;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torvavel.call.show.ad.AdActivity;
import com.torvavel.call.show.adapter.Tab2Adapter;
import com.torvavel.call.show.util.ShowResources;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.yyx.beautifylib.view.BeautifyImageView;

import java.util.ArrayList;
import java.util.HashMap;

import ksjiooe.xin.skjew.R;

public final class StickersActivity extends AdActivity {
    private HashMap viewCache;

    /**
     * Caches each looked-up view by id, so the click handlers reuse the same instance instead of
     * searching the layout again.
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
        return R.layout.activity_picture_edit_stickers;
    }

    @Override
    protected void initViews() {
        // Defaults to -1 when the caller gave no step; that case finishes instead of reading the
        // list.
        int currentStep = this.getIntent().getIntExtra("currentStep", -1);
        if(currentStep == -1) {
            this.finish();
        }
        else {
            ((BeautifyImageView)this.findViewCached(R.id.biv_picture_edit)).setImage(ShowResources.recentBitmaps.get(currentStep));
            ArrayList<Integer> data = ShowResources.getLightIconIds();
            // The adapter and the click handler use separate getLightIconIds lists; a grid
            // position indexes data, so both lists must hold the same ids in the same order.
            BaseQuickAdapter<Integer, BaseViewHolder> adapter = new Tab2Adapter(ShowResources.getLightIconIds());
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View itemView, int position) {
                    ((BeautifyImageView)StickersActivity.this.findViewCached(R.id.biv_picture_edit)).addSticker(
                            data.get(position));
                }
            });
            RecyclerView recyclerView = (RecyclerView)this.findViewCached(R.id.recycler_picture_edit_item);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            recyclerView.setAdapter(adapter);
            ((QMUIAlphaImageButton)this.findViewCached(R.id.ib_picture_edit_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    StickersActivity.this.finish();
                }
            });
            ((QMUIAlphaImageButton)this.findViewCached(R.id.ib_picture_edit_confirm)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Drop the steps after the current one before adding the new result
                    if(currentStep < ShowResources.recentBitmaps.size() - 1) {
                        // With four entries and currentStep 2, count is 2 and one entry is
                        // removed, leaving indices 0 to 2 before the append.
                        int count = ShowResources.recentBitmaps.size() - currentStep;
                        for(int i = 1; i < count; ++i) {
                            ShowResources.recentBitmaps.removeLast();
                        }
                    }

                    BeautifyImageView beautifyImageView = (BeautifyImageView)StickersActivity.this.findViewCached(
                            R.id.biv_picture_edit);
                    // The result becomes the last entry, which PictureEditActivity shows after
                    // RESULT_OK.
                    ShowResources.recentBitmaps.addLast(beautifyImageView.getCurrentBitmap());
                    StickersActivity.this.setResult(RESULT_OK);
                    StickersActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected boolean shouldShowAd() {
        return false;
    }
}

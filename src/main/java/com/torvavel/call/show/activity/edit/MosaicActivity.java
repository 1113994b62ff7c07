/*
 * Lets the user paint mosaic over the image at step currentStep of ShowResources.recentBitmaps,
 * with the clear and undo buttons delegated to the MosaicView. Confirm trims history entries after
 * currentStep, appends the view's current bitmap and returns RESULT_OK. Cancel finishes without a
 * result. A missing currentStep extra closes the activity before any listener is set.
 */
package com.torvavel.call.show.activity.edit;

import android.view.View;

import com.torvavel.call.show.ad.AdActivity;
import com.torvavel.call.show.util.ShowResources;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.yyx.beautifylib.view.mosaic.MosaicView;

import java.util.HashMap;

import ksjiooe.xin.skjew.R;

public final class MosaicActivity extends AdActivity {
    private HashMap viewCache;

    /**
     * Same lazily created id-to-view cache as in the other editors; a view found once is reused by
     * later clicks.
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
        return R.layout.activity_picture_edit_mosaic;
    }

    @Override
    protected void initViews() {
        // -1 is the default for a missing extra; the else branch keeps listener setup from running
        // after finish.
        int currentStep = this.getIntent().getIntExtra("currentStep", -1);
        if(currentStep == -1) {
            this.finish();
        }
        else {
            MosaicView mosaicView = (MosaicView)this.findViewCached(R.id.mv_picture_edit);
            mosaicView.setImageBitmap(ShowResources.recentBitmaps.get(currentStep));
            ((QMUIAlphaImageButton)this.findViewCached(R.id.ib_picture_edit_clear)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ((MosaicView)MosaicActivity.this.findViewCached(R.id.mv_picture_edit)).clear();
                }
            });
            ((QMUIAlphaImageButton)this.findViewCached(R.id.ib_picture_edit_undo)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ((MosaicView)MosaicActivity.this.findViewCached(R.id.mv_picture_edit)).undo();
                }
            });
            ((QMUIAlphaImageButton)this.findViewCached(R.id.ib_picture_edit_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MosaicActivity.this.finish();
                }
            });
            ((QMUIAlphaImageButton)this.findViewCached(R.id.ib_picture_edit_confirm)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Drop the steps after the current one before adding the new result
                    if(currentStep < ShowResources.recentBitmaps.size() - 1) {
                        // count minus one entries are removed, leaving exactly currentStep + 1;
                        // e.g. size 3 with currentStep 0 gives count 3 and two removals, so only
                        // the starting image stays before the append.
                        int count = ShowResources.recentBitmaps.size() - currentStep;
                        for(int i = 1; i < count; ++i) {
                            ShowResources.recentBitmaps.removeLast();
                        }
                    }

                    MosaicView editedView = (MosaicView)MosaicActivity.this.findViewCached(R.id.mv_picture_edit);
                    // The appended bitmap becomes the new last entry, which PictureEditActivity
                    // reads back after RESULT_OK.
                    ShowResources.recentBitmaps.addLast(editedView.getImageBitmap());
                    MosaicActivity.this.setResult(RESULT_OK);
                    MosaicActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected boolean shouldShowAd() {
        return false;
    }
}

/*
 * Fragment that inflates fragment_blank and loads nothing when lazyLoad runs.
 */
package com.torvavel.call.show.fragment;

import com.torvavel.call.show.base.BaseFragment;

import java.util.HashMap;

import ksjiooe.xin.skjew.R;

public final class BlankFragment extends BaseFragment {
    private HashMap cache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blank;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    /**
     * Empties cache only when it exists; the null check lets onDestroyView call this even if no
     * cache was ever created.
     */
    public void clearCache() {
        if (this.cache != null) {
            this.cache.clear();
        }
    }
}

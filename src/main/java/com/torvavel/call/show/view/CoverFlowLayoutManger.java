/*
 * A RecyclerView layout manager that keeps a fractional scroll position in item units and rebuilds
 * the whole visible row from it on every layout and scroll. onLayoutChildren measures one item to
 * get itemWidth, scrollHorizontallyBy turns pixels into item units through interval(), and fill
 * places each row index by its distance from scroll, with layoutItem scaling and fading it. When
 * scrolling goes idle, onScrollStateChanged smooth-scrolls to the nearest whole index and reports
 * a changed selection. With loop on, scroll is unbounded and row indices map to adapter positions
 * modulo the item count.
 */
package com.torvavel.call.show.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lays items out in one horizontal row as a cover flow: the centred item is full size, its
 * neighbours overlap it and shrink (and optionally fade) with their distance from the centre.
 * When scrolling stops the nearest item snaps to the centre; with loop on it wraps endlessly.
 */
public class CoverFlowLayoutManger extends RecyclerView.LayoutManager {
    /**
     * Scale falls 0.15 per item of distance, floored at 0.5: distance 1 gives 0.85, 2 gives 0.7, 4
     * or more gives 0.5.
     */
    private static final float SCALE_STEP = 0.15f;
    private static final float MIN_SCALE = 0.5f;
    /**
     * Alpha falls 0.3 per item, floored at 0.3: distance 1 gives 0.7, 2 gives 0.4, 3 or more gives
     * 0.3.
     */
    private static final float ALPHA_STEP = 0.3f;
    private static final float MIN_ALPHA = 0.3f;

    /**
     * Called only when scrolling settles on a position other than the last one reported.
     */
    public interface OnSelected {
        void onItemSelected(int position);
    }

    private boolean loop;
    private boolean alphaItem;
    /**
     * Distance between item centres as a fraction of itemWidth: width 200 and ratio 0.6 put
     * centres 120 px apart, so neighbours overlap.
     */
    private float intervalRatio;
    private OnSelected listener;
    /**
     * Kept from attach so the idle snap can call smoothScrollBy; while it is null the snap is
     * skipped.
     */
    private RecyclerView recyclerView;

    /** Scroll position in items: 0 centres item 0, 1.5 is half way between items 1 and 2. */
    private double scroll;
    /**
     * Zero until the first layout, and fill places nothing while it is zero.
     */
    private int itemWidth;
    /**
     * Starts at 0, so settling on item 0 at first reports nothing.
     */
    private int lastSelected;

    public CoverFlowLayoutManger(boolean loop, boolean alphaItem, float intervalRatio) {
        this.loop = loop;
        this.alphaItem = alphaItem;
        this.intervalRatio = intervalRatio;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        requestLayout();
    }

    public void setAlphaItem(boolean alphaItem) {
        this.alphaItem = alphaItem;
        requestLayout();
    }

    public void setIntervalRatio(float intervalRatio) {
        this.intervalRatio = intervalRatio;
        requestLayout();
    }

    public void setOnSelectedListener(OnSelected listener) {
        this.listener = listener;
    }

    /** The adapter position of the centred item, always in [0, itemCount). */
    public int getSelectedPos() {
        int count = getItemCount();
        // floorMod maps negative loop indices into range: with 5 items, scroll -1.4 rounds to -1
        // and gives 4.
        return count == 0 ? 0 : Math.floorMod((int) Math.round(scroll), count);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // A new adapter restarts at item 0 so an old index cannot point past the new count.
        scroll = 0;
        lastSelected = 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = getItemCount();
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // Pulls scroll back if the data shrank: without loop, scroll 7 with 3 items becomes 2.
        scroll = clamp(scroll);
        // All items share one size, so measuring the centred one gives the spacing.
        detachAndScrapAttachedViews(recycler);
        View probe = recycler.getViewForPosition(getSelectedPos());
        addView(probe);
        measureChildWithMargins(probe, 0, 0);
        itemWidth = getDecoratedMeasuredWidth(probe);
        // The probe goes back to scrap; fill reuses it or recycles it at its end.
        detachAndScrapView(probe, recycler);
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Before the first layout there are no children, so nothing is consumed.
        if (dx == 0 || getItemCount() == 0 || getChildCount() == 0) {
            return 0;
        }
        float interval = interval();
        double target = clamp(scroll + dx / interval);
        // Consumed pixels reflect clamping: at scroll 0 without loop, dx -60 stays at 0 and
        // returns 0, so RecyclerView stops at the edge.
        int consumed = (int) Math.round((target - scroll) * interval);
        scroll = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || getItemCount() == 0) {
            return;
        }
        int nearest = (int) Math.round(scroll);
        // Scroll 2.3 at interval 120 gives nearest 2 and dx -36, a 36 px move back left.
        int dx = (int) Math.round((nearest - scroll) * interval());
        if (dx != 0 && recyclerView != null) {
            recyclerView.smoothScrollBy(dx, 0); // settles here again once centred
            return;
        }
        // The remaining offset rounds to 0 px, so scroll is snapped exactly without another
        // scroll.
        scroll = nearest;
        int selected = getSelectedPos();
        if (selected != lastSelected) {
            lastSelected = selected;
            if (listener != null) {
                listener.onItemSelected(selected);
            }
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (getItemCount() > 0) {
            // Jumps without animation; requestLayout re-runs onLayoutChildren to place items at
            // the new scroll.
            scroll = targetIndex(position);
            requestLayout();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int position) {
        if (getItemCount() > 0) {
            // The pixel distance to the target; the idle snap reports the selection once the move
            // ends.
            view.smoothScrollBy((int) Math.round((targetIndex(position) - scroll) * interval()), 0);
        }
    }

    /** The row index showing the position; with loop on, the copy nearest to the centre. */
    private int targetIndex(int position) {
        int count = getItemCount();
        if (!loop) {
            return (int) clamp(position);
        }
        int centre = (int) Math.round(scroll);
        int delta = Math.floorMod(position - centre, count);
        // Takes the shorter way round: 5 items, centre 12, position 0 gives delta 3, above 2, so
        // the target is 10, moving 2 left instead of 3 right.
        return centre + (delta > count / 2 ? delta - count : delta);
    }

    /** Keeps a row index within the items unless looping. */
    private double clamp(double index) {
        return loop ? index : Math.max(0, Math.min(index, getItemCount() - 1));
    }

    private float interval() {
        // The 1 px floor keeps divisions by the interval finite before itemWidth is measured.
        return Math.max(1f, itemWidth * intervalRatio);
    }

    /** Lays out the visible items left to right and recycles the rest. */
    private void fill(RecyclerView.Recycler recycler) {
        // Every view is scrapped first, so each fill rebuilds the row and getViewForPosition
        // reuses scrapped views.
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count > 0 && getWidth() > 0 && itemWidth > 0) {
            float interval = interval();
            // An item whose centre lies farther than half the parent plus half an item from the
            // middle is fully off screen.
            float reachPx = (getWidth() + itemWidth) / 2f;
            int centre = (int) Math.round(scroll);
            // Row indices needed on each side of the centre, plus one spare.
            int reach = (int) (reachPx / interval) + 1;
            int first = Math.max(centre - reach, loop ? Integer.MIN_VALUE : 0);
            int last = Math.min(centre + reach, loop ? Integer.MAX_VALUE : count - 1);
            // Example: 3 items, reach 4, centre 0 give rows -4 to 4, 9 rows, so the range narrows
            // to -1 to 1, showing positions 2, 0, 1.
            if (last - first + 1 > count) {
                // Never show one adapter position twice.
                first = centre - (count - 1) / 2;
                last = first + count - 1;
            }
            for (int i = first; i <= last; i++) {
                // Skips rows whose centre lies beyond the visible reach.
                if (Math.abs(i - scroll) * interval < reachPx) {
                    layoutItem(recycler.getViewForPosition(Math.floorMod(i, count)), i - scroll, interval);
                }
            }
        }
        // Iterates a copy because recycling changes the scrap list; views left in scrap go back to
        // the pool.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    private void layoutItem(View view, double distance, float interval) {
        addView(view);
        measureChildWithMargins(view, 0, 0);
        int width = getDecoratedMeasuredWidth(view);
        int height = getDecoratedMeasuredHeight(view);
        // Parent centre plus offset minus half the width: parent 1080, distance -1, interval 120,
        // width 200 gives left 320.
        int left = (int) Math.round(getWidth() / 2.0 + distance * interval - width / 2.0);
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
        layoutDecoratedWithMargins(view, left, top, left + width, top + height);

        float d = (float) Math.abs(distance);
        // Scaling leaves the laid-out bounds unchanged, so spacing still follows interval.
        float scale = Math.max(MIN_SCALE, 1 - SCALE_STEP * d);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(alphaItem ? Math.max(MIN_ALPHA, 1 - ALPHA_STEP * d) : 1f);
    }
}

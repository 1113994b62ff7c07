/*
 * Installs a CoverFlowLayoutManger at construction and forwards the loop, alpha, interval and
 * selection settings to it. With custom drawing order enabled, the child nearest the horizontal
 * middle is drawn last, so it overlaps both neighbours.
 */
package com.torvavel.call.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView showing its items as a cover flow through its own CoverFlowLayoutManger, with
 * the centred item drawn on top of its neighbours.
 */
public class RecyclerCoverFlow extends RecyclerView {
    private CoverFlowLayoutManger layoutManager;

    public RecyclerCoverFlow(Context context) {
        super(context);
        init();
    }

    public RecyclerCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        layoutManager = new CoverFlowLayoutManger(false, false, 0.5f);
        setLayoutManager(layoutManager);
        // Without this, getChildDrawingOrder is never consulted and children draw in plain index
        // order.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setLoop() {
        layoutManager.setLoop(true);
    }

    public void setAlphaItem(boolean alphaItem) {
        layoutManager.setAlphaItem(alphaItem);
    }

    public void setIntervalRatio(float intervalRatio) {
        layoutManager.setIntervalRatio(intervalRatio);
    }

    public void setOnItemSelectedListener(CoverFlowLayoutManger.OnSelected listener) {
        layoutManager.setOnSelectedListener(listener);
    }

    /** Children sit left to right: draw the left ones in order, the right ones reversed, centre last. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // With 5 children and the centre at index 2, the order is 0, 1, 4, 3, 2: the left ones
        // first, then the right ones from the far end inward, and the centre last. A centre of -1
        // keeps index order.
        int centre = centreChildIndex(childCount);
        if (centre < 0 || i < centre) {
            return i;
        }
        return i == childCount - 1 ? centre : childCount - 1 - (i - centre);
    }

    /**
     * Compares each child's horizontal midpoint with the view's middle. On a tie the earlier index
     * wins, and -1 is returned when there are no children.
     */
    private int centreChildIndex(int childCount) {
        int middle = getWidth() / 2;
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int j = 0; j < childCount; j++) {
            View child = getChildAt(j);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - middle);
            if (distance < bestDistance) {
                best = j;
                bestDistance = distance;
            }
        }
        return best;
    }
}

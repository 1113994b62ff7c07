package com.xiaopo.flying.puzzle;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the PuzzleView collage library (not served): a collage layout splits a square into
 * areas, one piece (picture) each. Every area is a convex polygon in the unit square, given as x,y
 * pairs; the view scales them to its size. Layouts come from {@link PuzzleUtils#getPuzzleLayout}.
 */
public abstract class PuzzleLayout {
    private List<float[]> areas;

    /** The areas in piece order, each a convex polygon as x,y pairs in the unit square. */
    protected abstract List<float[]> createAreas();

    /** How many areas, and so pieces, the layout has. */
    public int getAreaCount() {
        return areas().size();
    }

    /** The areas, made once. */
    final List<float[]> areas() {
        if (areas == null) {
            areas = Collections.unmodifiableList(createAreas());
        }
        return areas;
    }
}

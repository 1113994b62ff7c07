package com.xiaopo.flying.puzzle.straight;

import com.xiaopo.flying.puzzle.PuzzleLayout;

/**
 * Stand-in for the PuzzleView collage library (not served): a layout whose areas are rectangles
 * (straight lines only).
 */
public abstract class StraightPuzzleLayout extends PuzzleLayout {

    /** A rectangle of the unit square as a polygon. */
    protected static float[] rect(float left, float top, float right, float bottom) {
        return new float[]{left, top, right, top, right, bottom, left, bottom};
    }
}

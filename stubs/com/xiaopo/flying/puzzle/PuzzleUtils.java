package com.xiaopo.flying.puzzle;

import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout;
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout;

/**
 * Stand-in for the PuzzleView collage library (not served): makes the layout for a type, a piece
 * count and a theme id.
 */
public final class PuzzleUtils {
    private PuzzleUtils() {
    }

    /**
     * Type 0 is a slanted layout ({@link NumberSlantLayout}), any other a straight one
     * ({@link NumberStraightLayout}); the piece count is kept within 2 to 9.
     */
    public static PuzzleLayout getPuzzleLayout(int type, int pieceCount, int themeId) {
        int count = Math.max(2, Math.min(9, pieceCount));
        return type == 0 ? new NumberSlantLayout(count, themeId) : new NumberStraightLayout(count, themeId);
    }
}

package com.xiaopo.flying.puzzle.layout.slant;

import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PuzzleView collage library (not served): a slanted layout of a number of pieces,
 * strips parted by slanting lines, in one of four themes (the theme id is taken modulo 4): 0 side by
 * side leaning right, 1 side by side leaning left, 2 stacked rising, 3 stacked falling.
 */
public class NumberSlantLayout extends PuzzleLayout {
    private final int pieceCount;
    private final int theme;

    public NumberSlantLayout(int pieceCount, int theme) {
        this.pieceCount = Math.max(1, pieceCount);
        this.theme = theme;
    }

    /** The theme id the layout was made with. */
    public int getTheme() {
        return theme;
    }

    @Override
    protected List<float[]> createAreas() {
        int variant = Math.floorMod(theme, 4);
        // Each inner parting line is offset by a quarter strip at one side and back at the other.
        float lean = 0.25f / pieceCount * (variant % 2 == 0 ? 1 : -1);
        List<float[]> areas = new ArrayList<>();
        for (int i = 0; i < pieceCount; i++) {
            float startA = border(i, lean);
            float startB = border(i, -lean);
            float endA = border(i + 1, lean);
            float endB = border(i + 1, -lean);
            if (variant < 2) {
                // Side by side: parting lines run from the top (A) to the bottom (B).
                areas.add(new float[]{startA, 0f, endA, 0f, endB, 1f, startB, 1f});
            } else {
                // Stacked: parting lines run from the left (A) to the right (B).
                areas.add(new float[]{0f, startA, 1f, startB, 1f, endB, 0f, endA});
            }
        }
        return areas;
    }

    /** Where parting line i meets one side; the outer lines are the square's own sides. */
    private float border(int i, float lean) {
        if (i == 0) {
            return 0f;
        }
        if (i == pieceCount) {
            return 1f;
        }
        return (float) i / pieceCount + lean;
    }
}

package com.xiaopo.flying.puzzle.layout.straight;

import com.xiaopo.flying.puzzle.straight.StraightPuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PuzzleView collage library (not served): a straight layout of a number of pieces
 * in one of four themes (the theme id is taken modulo 4): 0 rows of a near-square grid, 1 columns of
 * it, 2 one piece a row, 3 one piece a column.
 */
public class NumberStraightLayout extends StraightPuzzleLayout {
    private final int pieceCount;
    private final int theme;

    public NumberStraightLayout(int pieceCount, int theme) {
        this.pieceCount = Math.max(1, pieceCount);
        this.theme = theme;
    }

    /** The theme id the layout was made with. */
    public int getTheme() {
        return theme;
    }

    @Override
    protected List<float[]> createAreas() {
        int lines = Math.max(1, Math.round((float) Math.sqrt(pieceCount)));
        switch (Math.floorMod(theme, 4)) {
            case 1:
                return grid(lines, false);
            case 2:
                return grid(pieceCount, true);
            case 3:
                return grid(1, true);
            default:
                return grid(lines, true);
        }
    }

    /**
     * The pieces spread over the given number of rows (or columns), as evenly as possible with the
     * fuller lines first.
     */
    private List<float[]> grid(int lines, boolean rows) {
        List<float[]> areas = new ArrayList<>();
        int base = pieceCount / lines;
        int extra = pieceCount % lines;
        for (int line = 0; line < lines; line++) {
            int cells = base + (line < extra ? 1 : 0);
            float from = (float) line / lines;
            float to = (float) (line + 1) / lines;
            for (int cell = 0; cell < cells; cell++) {
                float start = (float) cell / cells;
                float end = (float) (cell + 1) / cells;
                areas.add(rows ? rect(start, from, end, to) : rect(from, start, to, end));
            }
        }
        return areas;
    }
}

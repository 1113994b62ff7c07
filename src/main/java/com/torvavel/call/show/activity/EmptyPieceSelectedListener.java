/*
 * A listener that ignores piece selection, shared through a single instance so a puzzle view can
 * be handed a no-op callback.
 */
package com.torvavel.call.show.activity;

import com.xiaopo.flying.puzzle.PuzzlePiece;
import com.xiaopo.flying.puzzle.PuzzleView;

final class EmptyPieceSelectedListener implements PuzzleView.OnPieceSelectedListener {
    public static final EmptyPieceSelectedListener INSTANCE = new EmptyPieceSelectedListener();

    EmptyPieceSelectedListener() {
    }

    @Override
    public final void onPieceSelected(PuzzlePiece puzzlePiece, int i) {
    }
}

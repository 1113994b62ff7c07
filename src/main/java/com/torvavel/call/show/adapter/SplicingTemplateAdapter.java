/*
 * Lists puzzle layouts as small previews. Each is drawn in a SquarePuzzleView with touch turned
 * off and filled with the given bitmaps. Tapping a preview passes its layout and a theme number to
 * the TemplateSelectListener.
 */
package com.torvavel.call.show.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.xiaopo.flying.puzzle.SquarePuzzleView;
import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout;
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout;

import java.util.ArrayList;
import java.util.List;

import ksjiooe.xin.skjew.R;

public class SplicingTemplateAdapter extends RecyclerView.Adapter<SplicingTemplateAdapter.PuzzleViewHolder>{

    /**
     * Replaced by the constructor arguments; getItemCount treats a null layout list as empty.
     */
    private List<PuzzleLayout> layouts = new ArrayList<>();

    private List<Bitmap> bitmaps = new ArrayList<>();

    private TemplateSelectListener listener;

    public SplicingTemplateAdapter(List<PuzzleLayout> layouts, List<Bitmap> bitmaps, TemplateSelectListener listener) {
        this.layouts = layouts;
        this.bitmaps = bitmaps;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PuzzleViewHolder holder, final int position) {
        final PuzzleLayout puzzleLayout = layouts.get(position);
        // The lines and the outer border are drawn so the layout still shows when no bitmaps fill
        // it.
        holder.puzzleView.setNeedDrawLine(true);
        holder.puzzleView.setNeedDrawOuterLine(true);
        holder.puzzleView.setTouchEnable(false);
        holder.puzzleView.setPuzzleLayout(puzzleLayout);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Layouts other than the two numbered kinds report theme 0.
                    int theme = 0;
                    if(puzzleLayout instanceof NumberSlantLayout){
                        theme = ((NumberSlantLayout) puzzleLayout).getTheme();
                    }else if(puzzleLayout instanceof NumberStraightLayout){
                        theme = ((NumberStraightLayout) puzzleLayout).getTheme();
                    }
                    listener.onTemplateSelected(puzzleLayout,theme);
                }
            }
        });
        // With no bitmaps the preview stays as bare lines, and the click handler above is still
        // bound.
        if(bitmaps == null || bitmaps.isEmpty()){

            return;
        }
        final int size = bitmaps.size();
        // Example: 5 areas and 2 bitmaps add pieces from indices 0, 1, 0, 1, 0 (i % 2).
        if(puzzleLayout.getAreaCount() > size){
            // Reuse the bitmaps cyclically until every area has a piece
            for(int i = 0; i < puzzleLayout.getAreaCount(); i++){
                holder.puzzleView.addPiece(bitmaps.get(i % size));
            }
        }else{
            // When there are at least as many bitmaps as areas, the whole list is handed to the
            // view in one call.
            holder.puzzleView.addPieces(bitmaps);
        }
    }

    @NonNull
    @Override
    public PuzzleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_splicing_template, parent, false);
        return new PuzzleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return layouts == null ? 0 : layouts.size();
    }

    /**
     * Holds the SquarePuzzleView with id puzzle_item from item_splicing_template.
     */
    public static class PuzzleViewHolder extends RecyclerView.ViewHolder {
        SquarePuzzleView puzzleView;
        public PuzzleViewHolder(View itemView) {
            super(itemView);
            puzzleView = itemView.findViewById(R.id.puzzle_item);
        }
    }

    /**
     * theme is the getTheme value of a numbered slant or straight layout, and 0 for any other
     * layout.
     */
    public interface TemplateSelectListener{
        void onTemplateSelected(PuzzleLayout puzzleLayout, int theme);
    }
}

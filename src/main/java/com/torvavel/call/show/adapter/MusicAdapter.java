/*
 * Lists audio tracks with a play or pause icon and reports selection changes to a
 * MusicPlayListener. selectedPosition marks the one track shown as playing; convert draws the
 * pause icon for it and attaches a click handler, and onItemClicked toggles or moves the
 * selection, redraws the rows involved and tells the listener.
 */
package com.torvavel.call.show.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torvavel.call.show.entity.AudioModel;

import ksjiooe.xin.skjew.R;

public class MusicAdapter extends BaseQuickAdapter<AudioModel, BaseViewHolder> {

    /**
     * -1 means no track is selected, so every row starts with the play icon.
     */
    private int selectedPosition = -1;
    private MusicPlayListener listener;

    public MusicAdapter() {
        super(R.layout.item_music);
    }

    @Override
    protected void convert(BaseViewHolder holder, AudioModel item) {
        Glide.with(getContext())
                .load(item.getImg())
                .placeholder(R.mipmap.c_icon_audio)
                .into((ImageView) holder.findView(R.id.img));
        holder.setText(R.id.title, item.getTitle());

        ImageView play = holder.getView(R.id.play);
        // The position is taken when the row is bound and later passed to the click handler.
        int position = getItemPosition(item);
        play.setImageResource(selectedPosition == position ? R.mipmap.c_icon_pause : R.mipmap.c_icon_play);

        // The click handler is set again on each bind so it carries the position and item of the
        // current binding, which a recycled view needs.
        holder.itemView.setOnClickListener(v -> onItemClicked(position, item, v));
    }

    // Clicking the selected item again clears the selection and reports null
    private void onItemClicked(int position, AudioModel item, View view) {
        Log.d("89757", "适配器: 0");
        Log.d("89757", "适配器: " + selectedPosition + "=" + position);
        if (selectedPosition == position) {
            selectedPosition = -1;
            Log.d("89757", "适配器: 00");
            notifyItemChanged(position);
            // Returning early with no listener still leaves the selection and the icons updated.
            if (null == listener) { return; }
            Log.d("89757", "适配器: 000");
            listener.onMusicSelected(null);
        } else {
            Log.d("89757", "适配器: 01");
            // The old position is read before it is overwritten so both the previous row and the
            // new one can be redrawn.
            int old = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(old);
            notifyItemChanged(selectedPosition);
            if (null == listener) { return; }
            Log.d("89757", "适配器: 010");
            listener.onMusicSelected(item);
        }
    }

    public interface MusicPlayListener {
        void onMusicSelected(AudioModel model);
    }

    /**
     * Returns the adapter so the call can be chained after construction.
     */
    public MusicAdapter setMusicPlayListener(MusicPlayListener listener) {
        this.listener = listener;
        return this;
    }
}

/*
 * Drives a media picker grid where the user selects up to maxCount items. Clicks go to
 * onItemClick, which adds or removes the item in selectedMedia and redraws the row; convert reads
 * the same list to set each checkbox, and uses the item's flag to choose between an audio icon and
 * a Glide thumbnail and whether to show a duration. Callers read the result through
 * getSelectedMedia.
 */
package com.torvavel.call.show.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torvavel.call.show.entity.MediaModel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.ArrayList;
import java.util.List;

import ksjiooe.xin.skjew.R;

public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder>
        implements OnItemClickListener {

    /**
     * Membership is checked with contains and remove, so it depends on MediaModel's equals, not on
     * list positions.
     */
    private final ArrayList<MediaModel> selectedMedia = new ArrayList<>();

    /**
     * The cap on selections; when it is 1, a new click replaces the current pick instead of being
     * refused.
     */
    private final int maxCount;

    private SelectLimitListener selectLimitListener;

    public PickerMediaAdapter(List<MediaModel> data, int max) {
        super(R.layout.item_picker_media, data);
        // The adapter handles its own item clicks, so another setOnItemClickListener call would
        // replace this selection logic.
        setOnItemClickListener(this);
        maxCount = max;
    }

    /**
     * Starts from a copy of the given selection; its size is not checked against max.
     */
    public PickerMediaAdapter(List<MediaModel> data, int max, ArrayList<MediaModel> selected) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        maxCount = max;
        selectedMedia.clear();
        selectedMedia.addAll(selected);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        QMUIRadiusImageView2 imageView = holder.getView(R.id.qiv2_item);
        // Flag 1 gets a fixed audio icon centred without cropping; any other flag loads the path
        // as a cropped thumbnail.
        if (item.getFlag() == 1) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.icon_audio);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext())
                    .load(item.getPath())
                    .into(imageView);
        }
        CheckBox check = holder.getView(R.id.cb_item);
        check.clearFocus();
        // The checkbox is set on every bind because recycled views keep the last item's checked
        // state.
        check.setChecked(selectedMedia.contains(item));
        TextView durationView = holder.getView(R.id.tv_item);
        // The duration is hidden only for flag 0; every other flag, including 1, shows
        // getDuration().
        if (item.getFlag() == 0) {
            durationView.setVisibility(View.GONE);
        } else {
            durationView.setVisibility(View.VISIBLE);
            durationView.setText(item.getDuration());
        }
    }

    // In single-choice mode a new pick replaces the old one; otherwise the limit listener is notified
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        MediaModel model = getItem(position);
        if (selectedMedia.contains(model)) {
            selectedMedia.remove(model);
        } else {
            // Example with maxCount 1 and item A chosen: clicking B clears A, redraws A's row,
            // then goes on to add B and redraw B's row.
            if (maxCount == 1 && selectedMedia.size() == maxCount) {
                MediaModel lastItem = selectedMedia.get(0);
                int oldPosition = getItemPosition(lastItem);
                selectedMedia.clear();
                notifyItemChanged(oldPosition);
            } else {
                // Example with maxCount 3 and three items chosen: a fourth click calls
                // onLimitExceeded if a listener is set and returns before any change or redraw.
                if (selectedMedia.size() == maxCount) {
                    if (null != selectLimitListener) {
                        selectLimitListener.onLimitExceeded();
                    }
                    return;
                }
            }
            selectedMedia.add(model);
        }
        // Reached for removals, replacements and additions alike, and redraws only the clicked
        // row.
        notifyItemChanged(position);
    }

    /**
     * Returns the adapter's own list, so changes made by the caller affect which boxes show as
     * checked on the next bind.
     */
    public ArrayList<MediaModel> getSelectedMedia() {
        return selectedMedia;
    }

    public void setSelectLimitListener(SelectLimitListener listener) {
        this.selectLimitListener = listener;
    }

    public interface SelectLimitListener {
        void onLimitExceeded();
    }
}

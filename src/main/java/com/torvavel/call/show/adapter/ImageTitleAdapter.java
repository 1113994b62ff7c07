/*
 * Feeds a banner carousel with DataModel items, loading each one's getPath() into the img view of
 * a banner_image_title page. Holders are built in onCreateHolder and filled in onBindView.
 */
package com.torvavel.call.show.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvavel.call.show.entity.DataModel;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import ksjiooe.xin.skjew.R;

public class ImageTitleAdapter extends BannerAdapter<DataModel, ImageTitleAdapter.ImageTitleViewHolder> {

    public ImageTitleAdapter(List<DataModel> datas) {
        super(datas);
    }

    @Override
    public void onBindView(ImageTitleViewHolder holder, DataModel data, int position, int size) {
        // Skipping both Glide caches means each bind fetches the image from its source again
        // rather than reusing a loaded copy.
        Glide.with(holder.itemView)
                .load(data.getPath())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.imageView);
    }

    @Override
    public ImageTitleViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ImageTitleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.banner_image_title, parent, false));
    }

    /**
     * Finds img once when the page view is created, so onBindView only has to set the image.
     */
    class ImageTitleViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ImageTitleViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.img);
        }
    }
}

/*
 * Feeds a banner carousel with image URLs: onCreateHolder inflates banner_image_title2 and keeps
 * its img view in the holder, and onBindView loads the URL into it. replaceDatas swaps the list
 * contents and redraws every page.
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
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import ksjiooe.xin.skjew.R;

public class ImageTitle2Adapter extends BannerAdapter<String, ImageTitle2Adapter.ImageTitle2ViewHolder> {

    public ImageTitle2Adapter(List<String> datas) {
        super(datas);
    }

    @Override
    public void onBindView(ImageTitle2ViewHolder holder, String data, int position, int size) {
        // Loads the URL through Glide with neither memory nor disk cache.
        Glide.with(holder.itemView)
                .load(data)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.imageView);
    }

    @Override
    public ImageTitle2ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ImageTitle2ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.banner_image_title2, parent, false));
    }

    /**
     * Finds the img view once when the page view is created, so each bind only sets the image.
     */
    class ImageTitle2ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageTitle2ViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.img);
        }
    }

    /**
     * Clears and refills the existing mDatas list instead of replacing the reference, so the
     * banner keeps working on the same list object.
     */
    public void replaceDatas(List<String> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        // Every page is rebound, since after a full swap any position may hold a different URL.
        notifyDataSetChanged();
    }
}

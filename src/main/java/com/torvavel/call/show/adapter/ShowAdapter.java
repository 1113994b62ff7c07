/*
 * Pages through a list of media URLs in a ViewPager. A URL ending in ".mp4" shows as a looping
 * video with a cover image, and any other URL shows as a still image. instantiateItem takes a page
 * view from the recycled list or inflates a new one, gets its ItemHolder from the view tag, and
 * has the holder load the media and bind its buttons. destroyItem detaches the view and puts it
 * back in the recycled list. Button taps go, with the page's URL, to the ShowActionListener given
 * to the constructor.
 */
package com.torvavel.call.show.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torvavel.call.show.view.CustomVideoView;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ksjiooe.xin.skjew.R;

public class ShowAdapter extends PagerAdapter {
    /**
     * The container seen on the first instantiateItem call; its context is used to inflate every
     * later page.
     */
    private ViewGroup container;
    private List<String> urls;
    private ShowActionListener listener;
    /**
     * Page views removed by destroyItem and waiting to be reused by instantiateItem; each one
     * inflated here already carries its ItemHolder as its tag.
     */
    private List<View> recycledViews = new ArrayList<>();
    /**
     * Compared with a holder's position when its video is prepared: only the page at this position
     * starts playing.
     */
    private int currentPosition;
    private Map<Integer, Boolean> playedPositions = new HashMap<>();

    public ShowAdapter(List<String> urls, ShowActionListener listener) {
        this.urls = urls;
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public int getItemPosition(@NonNull Object o) {
        // Returning POSITION_NONE makes the pager treat every page as gone on
        // notifyDataSetChanged, so all pages are destroyed and rebuilt from the current list.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View v = (View) object;
        container.removeView(v);
        recycledViews.add(v);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (this.container == null) {
            this.container = container;
        }

        Context context = this.container.getContext();

        // Reuse a previously destroyed page view when one is available
        View itemView = null;
        // Taking index 0 each time works because recycled views are interchangeable: loadImage and
        // loadVideo both reset the visibility of all four media views.
        if (recycledViews.size() > 0) {
            itemView = recycledViews.get(0);
            recycledViews.remove(0);
        }

        ItemHolder itemHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_show, container, false);
            itemHolder = new ItemHolder(context, itemView);
        } else {
            itemHolder = (ItemHolder) itemView.getTag();
        }
        // Refreshed on each bind because a reused holder may have shown another page before.
        itemHolder.position = position;

        String url = urls.get(position);
        // Only this suffix decides the type, and the check is case-sensitive: "clip.mp4" plays as
        // video, while "clip.MP4" or any other URL loads as an image.
        if (url.endsWith(".mp4")) {
            itemHolder.loadVideo(url);
        } else {
            itemHolder.loadImage(url);
        }

        container.addView(itemView);

        return itemView;
    }

    /**
     * Holds the views of one page and loads its media; one instance lives as long as its page view
     * and is reused across positions.
     */
    class ItemHolder {

        Context context;
        CustomVideoView videoView;
        ImageView playButton;
        ImageView imageView;
        ProgressBar progressBar;
        QMUIAlphaTextView setButton;
        QMUIAlphaTextView downloadButton;
        QMUIAlphaTextView shareButton;
        int position;

        public ItemHolder(Context context, View itemView) {
            this.context = context;
            videoView = itemView.findViewById(R.id.video_view);
            playButton = itemView.findViewById(R.id.video_view_play);
            imageView = itemView.findViewById(R.id.image_view);
            progressBar = itemView.findViewById(R.id.progress_bar);

            setButton = itemView.findViewById(R.id.qtv_set_show);
            QMUIAlphaTextView editButton = itemView.findViewById(R.id.qtv_edit);
            QMUIAlphaTextView likeButton = itemView.findViewById(R.id.qtv_preview);
            QMUIAlphaTextView favoritesButton = itemView.findViewById(R.id.qtv_collection);
            downloadButton = itemView.findViewById(R.id.qtv_download);
            shareButton = itemView.findViewById(R.id.qtv_share);

            itemView.setTag(this);
        }

        /**
         * Runs once the video can play. It always hides the spinner, but hides the cover and
         * starts playback only if this holder's page is the current one.
         */
        private void onPrepared(MediaPlayer mediaPlayer) {
            progressBar.setVisibility(View.GONE);
            if (currentPosition == position) {
                imageView.setVisibility(View.GONE);
                videoView.start();
                playedPositions.put(position, true);
            }
        }

        /**
         * Restarting from 0 on completion makes each video loop.
         */
        private void onCompletion(MediaPlayer mediaPlayer) {
            videoView.seekTo(0);
            videoView.start();
        }

        private void onVideoClick(View v) {
            if (videoView.isPlaying()) {
                playButton.setVisibility(View.VISIBLE);
                videoView.pause();
            } else {
                playButton.setVisibility(View.GONE);
                videoView.start();
            }
        }

        private void onSetClick(String url, View v) {
            if (listener != null) {
                listener.onSet(url);
            }
        }

        private void onDownloadClick(String url, View v) {
            if (listener != null) {
                listener.onDownload(url);
            }

        }

        /**
         * Switches the page to image mode, setting every view's visibility because a reused holder
         * may have been in video mode.
         */
        private void loadImage(String url) {
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            RequestBuilder<Drawable> builder = Glide.with(context).load(url);

            builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "加载图片失败！", Toast.LENGTH_SHORT).show();
                    // Returning false lets Glide still pass the failure on to the ImageView
                    // target, after the spinner is hidden and a short toast is shown.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });

            builder.into(this.imageView);

            bindActions(url);
        }

        /**
         * Shows the video view with its cover image on top, and the spinner until onPrepared runs.
         */
        private void loadVideo(String url) {
            videoView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            // The cover image sits next to the video with the same name
            Glide.with(context).load(url.replace(".mp4", ".jpg")).into(imageView);

            videoView.setVideoPath(url);
            videoView.setOnPreparedListener(it -> onPrepared(it));
            videoView.setOnCompletionListener(it -> onCompletion(it));
            videoView.setOnClickListener(v -> onVideoClick(v));

            bindActions(url);
        }

        /**
         * Rebound on every load so the buttons of a reused page report the URL it shows now, not
         * an earlier one.
         */
        private void bindActions(String url) {
            setButton.setOnClickListener(v -> onSetClick(url, v));
            downloadButton.setOnClickListener(v -> onDownloadClick(url, v));
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShare(url);
                    }
                }
            });
        }
    }

    /**
     * Receives the URL of the page whose button was tapped; each call is skipped when no listener
     * was given.
     */
    public interface ShowActionListener {
        void onShare(String url);

        void onSet(String url);

        void onDownload(String url);
    }

}

/*
 * Image browsing fragment: a horizontal category list chooses which KeyboardModel list fills an
 * auto-scrolling banner and a two-column image grid. Tapping a banner page or grid cell stores
 * that image in selectedImage and shows an ad; when the ad finishes, the image opens in a preview
 * and the field is cleared. initViews must create both adapters before its loadKeyboardData(0)
 * call, which writes into them.
 */
package com.torvavel.call.show.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvavel.call.show.ad.AdFragment;
import com.torvavel.call.show.adapter.CheckAdapter;
import com.torvavel.call.show.adapter.ImageAdapter;
import com.torvavel.call.show.adapter.ImageTitle2Adapter;
import com.torvavel.call.show.decoration.GridSpaceItemDecoration;
import com.torvavel.call.show.entity.KeyboardModel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.youth.banner.Banner;
import com.youth.banner.indicator.DrawableIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ksjiooe.xin.skjew.R;

public class ImageFragment extends AdFragment {
    @BindView(R.id.banner)
    Banner banner;
    private ImageTitle2Adapter bannerAdapter;
    @BindView(R.id.checkList)
    RecyclerView checkList;
    private CheckAdapter checkAdapter;
    /**
     * Order matters: a category's index here is the position passed to loadKeyboardData.
     */
    private String[] categories = {"动漫", "游戏", "极简", "个性", "可爱"};
    private List<String> dataList = new ArrayList<>();
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.indicator)
    DrawableIndicator indicator;
    private ImageAdapter imageAdapter;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Shared between the click handlers, which set it, and previewImage, which reads and then
     * clears it.
     */
    private String selectedImage;

    private void onCheckItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        this.checkAdapter.selectPosition(position);
        loadKeyboardData(position);
    }

    private void onImageItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        this.selectedImage = this.imageAdapter.getItem(position);
        showAd();
    }

    /**
     * Positions follow the categories: 0 to getAnime, 1 to getGame, 2 to getMinimal, 3 to
     * getPersonal, 4 to getCute. Any other position keeps the current list.
     */
    private void loadKeyboardData(int position) {
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        if (position == 4) {
                            this.dataList = KeyboardModel.getCute();
                        }
                    } else {
                        this.dataList = KeyboardModel.getPersonal();
                    }
                } else {
                    this.dataList = KeyboardModel.getMinimal();
                }
            } else {
                this.dataList = KeyboardModel.getGame();
            }
        } else {
            this.dataList = KeyboardModel.getAnime();
        }
        // Index 0 is skipped, indices 1 to 4 go to the banner and the rest to the grid; with 20
        // entries the banner gets 4 images and the grid 15. A list shorter than five entries makes
        // subList throw IndexOutOfBoundsException.
        this.bannerAdapter.replaceDatas(this.dataList.subList(1, 5));
        this.imageAdapter.setList(this.dataList.subList(5, this.dataList.size()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image;
    }

    @Override
    protected void onAdFinished() {
        // Posting runs the preview on the UI thread through the view's message queue, after the
        // current callback returns.
        this.flFeed.post(new Runnable() {
            @Override
            public void run() {
                ImageFragment.this.previewImage();
            }
        });
    }

    private void previewImage() {
        if (this.selectedImage != null) {
            ImagePreview preview = ImagePreview.m();
            preview.K(requireContext());
            preview.L(this.selectedImage);
            preview.O(true);
            preview.P(true);
            preview.Q();
        }
        // Cleared even when already null, so each ad finish opens at most one preview, for the
        // most recently tapped image.
        this.selectedImage = null;
    }

    @Override
    protected void initViews() {
        this.bannerAdapter = new ImageTitle2Adapter(new ArrayList<>());
        this.banner.setAdapter(this.bannerAdapter);
        // The banner advances every 4000 ms and uses the separate indicator view from the layout
        // rather than one attached inside the banner.
        this.banner.setLoopTime(4000L);
        this.banner.setIndicator(this.indicator, false);
        this.banner.setOnBannerListener((data, i) -> onBannerClick(data, i));
        this.checkList.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        this.checkAdapter = new CheckAdapter(Arrays.asList(this.categories));
        this.checkList.setAdapter(this.checkAdapter);
        this.checkAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onCheckItemClick(baseQuickAdapter, view, i));
        // The decoration's first argument matches the grid's 2 columns; both spacings are 5 dp
        // converted to pixels for this screen.
        this.rv.setLayoutManager(new GridLayoutManager(this.activity, 2));
        this.rv.addItemDecoration(new GridSpaceItemDecoration(2, QMUIDisplayHelper.dp2px(this.activity, 5), QMUIDisplayHelper.dp2px(this.activity, 5)));
        this.imageAdapter = new ImageAdapter();
        this.rv.setAdapter(this.imageAdapter);
        this.imageAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onImageItemClick(baseQuickAdapter, view, i));
        // Shows the first category on start; this must follow the adapter creation above.
        loadKeyboardData(0);
        showFeedAd(this.flFeed);
    }

    private void onBannerClick(Object data, int i) {
        // Banner items come from dataList, so the data is expected to be a String; anything else
        // throws ClassCastException.
        this.selectedImage = (String) data;
        showAd();
    }
}

/*
 * Builds a tab with a horizontal wallpaper strip, a three-column wallpaper grid, a four-column
 * button grid and shortcut views, wired like ShareFragment but without widget pinning. Taps store
 * their target in selectedIndex, pendingImage or showPending and call showAd(); onFirstShow posts
 * runPendingAction, which handles the first one that is set and then clears all three. loadLists
 * slices the repository data and fills both adapters 500 ms later.
 */
package com.torvavel.call.show.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.torvavel.call.show.util.AudioRepository;
import com.torvavel.call.show.activity.ImageActivity;
import com.torvavel.call.show.activity.PciDownActivity;
import com.torvavel.call.show.activity.PreViewActivity;
import com.torvavel.call.show.ad.AdFragment;
import com.torvavel.call.show.adapter.BtnAdapter;
import com.torvavel.call.show.adapter.WallPaperAdapter;
import com.torvavel.call.show.adapter.WallPaperAdapter2;
import com.torvavel.call.show.decoration.GridSpaceItemDecoration;
import com.torvavel.call.show.entity.BtnModel;
import com.torvavel.call.show.entity.DataModel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

import ksjiooe.xin.skjew.R;

/**
 * This works like ShareFragment but uses the alternate wallpaper set, with no banner or search.
 * The button index goes straight into pendingImage.
 */
public class ShareFragment2 extends AdFragment {

    @BindView(R.id.btnList)
    RecyclerView btnList;
    @BindView(R.id.list1)
    RecyclerView list1;
    @BindView(R.id.list2)
    RecyclerView list2;
    private WallPaperAdapter wallPaperAdapter;
    private WallPaperAdapter2 wallPaperAdapter2;
    private BtnAdapter btnAdapter;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.show_btn)
    ImageView show_btn;
    private int pendingImage = -1;
    /**
     * 1 after show_btn is tapped, otherwise -1.
     */
    private int showPending = -1;
    private int selectedIndex = -1;
    /**
     * Set to pageOneList or pageTwoList by the same tap that sets selectedIndex.
     */
    private List<String> currentList = new ArrayList<>();
    private List<String> pageOneList = new ArrayList<>();
    private List<String> pageTwoList = new ArrayList<>();


    @Override

    protected int getLayoutId() { return R.layout.fragment_share2; }

    @Override

    protected void initView() {

        list1.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        wallPaperAdapter = new WallPaperAdapter();
        list1.setAdapter(wallPaperAdapter);
        wallPaperAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectedIndex = position;
            currentList = pageOneList;
            showAd();
        });


        show_btn.setOnClickListener(v -> onShowBtnClick(v));
        // The bundled call-show picture and meme.
        requireView().findViewById(R.id.qtv_show_pictures).setOnClickListener(v -> PreViewActivity.launcher.start(context,
                "file:///android_asset/show/1.png", null, "show/1.png"));
        // The extra carries a drawable resource id, an int, not a file path.
        requireView().findViewById(R.id.qtv_meme).setOnClickListener(v -> startActivity(new Intent(context, PciDownActivity.class)
                .putExtra("path", R.mipmap.ic_meme)));

        btnList.setLayoutManager(new GridLayoutManager(context, 4));
        btnAdapter = new BtnAdapter(BtnModel.getData());
        btnList.setAdapter(btnAdapter);
        btnAdapter.setOnItemClickListener((adapter, view, i) -> {
            pendingImage = i;
            showAd();
        });

        list2.setLayoutManager(new GridLayoutManager(context, 3));
        list2.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(getContext(), 13), QMUIDisplayHelper.dp2px(getContext(), 10)));
        wallPaperAdapter2 = new WallPaperAdapter2();
        list2.setAdapter(wallPaperAdapter2);
        wallPaperAdapter2.setOnItemClickListener((adapter, view, position) -> {
            selectedIndex = position;
            currentList = pageTwoList;
            showAd();
        });

        scheduleLoad();

        showFeedAd(flFeed);
    }



    /**
     * Models 30 to 119 give 90 items; list1 shows 30 to 59 and list2 shows 60 to 119, matching the
     * URL ranges. Example: list1 position 3 is model 33, and pageOneList.get(3) is URL 33. subList
     * throws if the set has fewer than 120 entries.
     */
    private void loadLists() {
        List<DataModel> workingList = AudioRepository.getAltWallpaperModels("动漫").subList(30, 120);
        pageOneList = AudioRepository.getAltWallpaperUrls("动漫").subList(30, 60);
        pageTwoList = AudioRepository.getAltWallpaperUrls("动漫").subList(60, 120);
        // The page lists are already assigned when the adapters fill 500 ms later, so every
        // visible item has a URL.
        list1.postDelayed(() -> fillAdapters(workingList), 500);
    }



    private void fillAdapters(List<DataModel> workingList) {
        wallPaperAdapter.setList(workingList.subList(0, 30));
        wallPaperAdapter2.setList(workingList.subList(30, 90));
    }


    private void scheduleLoad() {
        list1.post(() -> loadLists());
    }




    /**
     * Only qib_more and qib_more2 are bound to this, and they queue indices 4 and 5.
     */
    @OnClick

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qib_more:
                pendingImage = 4;
                break;
            case R.id.qib_more2:
                pendingImage = 5;
                break;
        }
        showAd();
    }

    private void onShowBtnClick(View view) {
        showPending = 1;
        showAd();
    }

    @Override
    protected void onFirstShow() {
        flFeed.post(() -> runPendingAction());
    }

    /**
     * 执行传递过来的参数功能
     */

    private void runPendingAction() {

        // Unlike ShareFragment, the preview gets the whole page list plus the tapped index rather
        // than a single URL.
        if (selectedIndex != -1) {
            ImagePreview preview = ImagePreview.getInstance();
            preview.setContext(requireContext());
            preview.setIndex(selectedIndex);
            preview.setImageList(currentList);
            preview.O(true);
            preview.P(true);
            preview.start();
        } else if (pendingImage != -1){
            // The third argument is 2 here and 1 in ShareFragment.
            ImageActivity.start(context, pendingImage, 2);
        } else if (showPending != -1){
            // ShowFrament extends AdActivity, so it is started as an activity.
            startActivity(new Intent(context, ShowFrament.class));
        }
        // All three fields are reset whatever ran, so a tap queues at most one action per ad.
        showPending = -1;
        selectedIndex = -1;
        pendingImage = -1;
    }


}

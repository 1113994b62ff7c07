/*
 * Hosts a tab screen: a row of labels switches a non-swipeable pager of nine TypeFragment pages, a
 * second horizontal row shows shuffled heads from one asset list, and buttons open the camera,
 * DIY, collage and edit flows. Taps on a head, whether in this row or in any page through
 * HeadSelectListener, store selectedUrl. DIY, collage and edit instead store a request code in
 * pendingPickRequest, and each path then calls showAd(). handlePendingAction later acts on that
 * state: a stored URL is passed to the library class a, and a request code launches the picker,
 * whose result onPickResult routes to the matching activity.
 */
package com.torvavel.call.show.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.a;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvavel.call.show.util.HeadSelectListener;
import com.torvavel.call.show.util.TiktokAssetLoader;
import com.torvavel.call.show.activity.CameraActivity;
import com.torvavel.call.show.activity.PictureEditorActivity;
import com.torvavel.call.show.activity.SplicingTemplateNextActivity;
import com.torvavel.call.show.activity.edit.PictureEditActivity;
import com.torvavel.call.show.ad.AdFragment;
import com.torvavel.call.show.adapter.ChoiceAdapter;
import com.torvavel.call.show.adapter.HeadAdapter;
import com.torvavel.call.show.base.BaseFragment;
import com.torvavel.call.show.entity.MediaModel;
import com.torvavel.call.show.entity.PickerMediaParameter;
import com.torvavel.call.show.entity.PickerMediaResutl;
import com.torvavel.call.show.entity.TiktokBean;
import com.torvavel.call.show.view.PickerMediaContract;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ksjiooe.xin.skjew.R;

public class TabFrament extends AdFragment implements HeadSelectListener {

    @BindView(R.id.btnList)
    RecyclerView btnList;
    @BindView(R.id.pager)
    QMUIViewPager pager;

    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    /**
     * Labels for the row in btnList. Their order and count must match the pages built in
     * setupPager, because a label's index is used directly as the pager item.
     */
    private String[] tabNames = new String[]{
            "个性", "动漫", "可爱", "女生", "情侣", "文字", "男生", "精选", "闺蜜"
    };

    @BindView(R.id.qtv_diy)
    QMUIAlphaTextView qtvDiy;
    @BindView(R.id.list1)
    RecyclerView list1;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;


    /**
     * URL of the last tapped head. handlePendingAction gives it priority over pendingPickRequest
     * and clears it after running.
     */
    private String selectedUrl;

    private HeadAdapter headAdapter;
    /**
     * -1 means no DIY request is pending; any other value makes handlePendingAction open the
     * media picker.
     */
    private int pendingPickRequest = -1;
    private ActivityResultLauncher<PickerMediaParameter> pickLauncher;

    private ChoiceAdapter choiceAdapter;
    /**
     * A tap in the local head row keeps the tapped item's headUrl for handlePendingAction, then
     * starts the ad flow.
     */
    private void onHeadClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        selectedUrl = headAdapter.getItem(i).headUrl;
        showAd();
    }
    /**
     * Request code 1 falls to the last branch of onPickResult, which opens PictureEditorActivity
     * with the single picked path.
     */
    private void onDiyClick(View view) {
        pendingPickRequest = 1;
        showAd();

    }

    /** Like DIY, asks for pictures after the ad: request 2 for a collage, 3 for the picture editor. */
    private void pick(int request) {
        pendingPickRequest = request;
        showAd();
    }
    /**
     * Drops the first 30 entries of the shuffled list and shows the rest, so subList needs at
     * least 30 entries; for example, 50 loaded entries show 20.
     */
    private void showHeads(List<TiktokBean> all) {
        headAdapter.setList(all.subList(30, all.size()));
    }

    /**
     * Runs on a worker thread: it reads and shuffles the asset list off the main thread, then
     * hands it to showHeads on the UI thread, where the adapter is updated.
     */
    private void loadHeads() {
        List<TiktokBean> all = TiktokAssetLoader.loadTiktokBeans(context, "json/动漫.json");
        Collections.shuffle(all);
        activity.runOnUiThread(() -> showHeads(all));
    }

    private void loadHeadsAsync() {
        new Thread(() -> loadHeads()).start();
    }

    /**
     * A collage takes every picked item, the editors only the first; the pending index is cleared
     * only when something was picked.
     */
    private void onPickResult(PickerMediaResutl result) {
        if (result.isPicker()) {
            // For a collage, every picked path is passed and piece_size is their count; for
            // example, 4 pictures give piece_size 4.
            if (result.getRequestCode() == 2) {
                ArrayList<String> paths = new ArrayList<>();
                for (MediaModel media : result.getResultData()) {
                    paths.add(media.getPath());
                }
                startActivity(new Intent(context, SplicingTemplateNextActivity.class).putStringArrayListExtra("imgs", paths)
                        .putExtra("mtype", 1).putExtra("piece_size", paths.size()).putExtra("theme_id", 0));
            } else if (result.getRequestCode() == 3) {
                // Only the first path is used, since the picker was limited to one picture for
                // this request.
                startActivity(new Intent(context, PictureEditActivity.class).putExtra("path", result.getResultData().get(0).getPath()));
            } else {
                // Any other code, such as DIY's 1, opens PictureEditorActivity with the first
                // picked path.
                PictureEditorActivity.start(context, result.getResultData().get(0).getPath(), 1);
            }
            pendingPickRequest = -1;
        }
    }

    /**
     * The start is queued on list1's message queue, so it runs once the view is attached; the read
     * itself then happens on a new thread through loadHeadsAsync.
     */
    private void loadHeadsDelayed() {
        list1.post(() -> loadHeadsAsync());
    }

    /**
     * Highlights label i and jumps the pager to page i without animation; for example, the fifth
     * label (i = 4) shows the fifth TypeFragment.
     */
    private void onChoiceClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

        choiceAdapter.selectPosition(i);
        pager.setCurrentItem(i, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab;
    }

    @Override
    protected void initViews() {
        showFeedAd(flFeed);
        setupPager();
        choiceAdapter = new ChoiceAdapter(Arrays.asList(tabNames));
        btnList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        btnList.setAdapter(choiceAdapter);
        choiceAdapter.setOnItemClickListener(this::onChoiceClick);

        list1.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        headAdapter = new HeadAdapter();
        list1.setAdapter(headAdapter);
        headAdapter.setOnItemClickListener(this::onHeadClick);

        qtvDiy.setOnClickListener(this::onDiyClick);
        // The camera opens directly without an ad. Collage and edit go through pick, so they wait
        // for the ad and for handlePendingAction.
        requireView().findViewById(R.id.qtv_camera).setOnClickListener(v -> startActivity(new Intent(context, CameraActivity.class)));
        requireView().findViewById(R.id.qtv_collage).setOnClickListener(v -> pick(2));
        requireView().findViewById(R.id.qtv_edit).setOnClickListener(v -> pick(3));
        // Called last so that headAdapter already exists when showHeads runs.
        loadHeadsDelayed();
    }

    /**
     * Builds one TypeFragment per tab. Each gets its index, the asset file name matching its
     * label, and this fragment as listener, so page taps reach onHeadSelected.
     */
    private void setupPager() {
        fragments = new ArrayList<>();
        fragments.add(TypeFragment.newInstance(0, "个性", this));
        fragments.add(TypeFragment.newInstance(1, "动漫", this));
        fragments.add(TypeFragment.newInstance(2, "可爱", this));
        fragments.add(TypeFragment.newInstance(3, "女生", this));
        fragments.add(TypeFragment.newInstance(4, "情侣", this));
        fragments.add(TypeFragment.newInstance(5, "文字", this));
        fragments.add(TypeFragment.newInstance(6, "男生", this));
        fragments.add(TypeFragment.newInstance(7, "精选", this));
        fragments.add(TypeFragment.newInstance(8, "闺蜜", this));
        pager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments));
        // With swiping off, pages change only through taps in the label row.
        pager.setSwipeable(false);
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registered here so the launcher exists before the fragment is started, as the Activity
        // Result API requires; results go to onPickResult.
        pickLauncher = registerForActivityResult(new PickerMediaContract(), this::onPickResult);
    }

    @Override
    protected void handlePendingAction() {
        // Posted to btnList so the work runs on the main thread after any UI work already queued.
        btnList.post(new Runnable() {
            @Override
            public void run() {
                // A stored URL wins when both are set; for example, a head tapped after DIY leads
                // to the head branch, not the picker.
                if (selectedUrl != null) {
                    a instance = a.m();
                    instance.K(requireContext());
                    instance.L(selectedUrl);
                    instance.O(true);
                    instance.P(true);
                    instance.Q();
                } else if (pendingPickRequest != -1) {
                    // A collage takes up to nine pictures, the editors one.
                    pickLauncher.launch(new PickerMediaParameter().picture().max(pendingPickRequest == 2 ? 9 : 1).requestCode(pendingPickRequest));
                }
                // selectedUrl is cleared on both branches; pendingPickRequest is left as it is.
                selectedUrl = null;
            }
        });
    }

    @Override
    public void onHeadSelected(String url) {
        selectedUrl = url;
        showAd();
    }

    /**
     * Pager adapter over a fixed list. FragmentPagerAdapter keeps each created page in the
     * FragmentManager, so getItem only supplies an instance the first time a position is needed.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public TabPagerAdapter(@NonNull FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}

/*
 * Home screen fragment that shows a feed ad in flFeed and a two-tab header over a pager holding
 * ShareFragment and ShareFragment2. initViews runs initTabs first, so the segment already has its
 * two tabs when initPager links it to the pager. Because the pager cannot be swiped, tapping a tab
 * is the only way to change page.
 */
package com.torvavel.call.show.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.torvavel.call.show.ad.AdFragment;
import com.torvavel.call.show.base.BaseFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

import ksjiooe.xin.skjew.R;

public class HomeFrament extends AdFragment {
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    private ArrayList<BaseFragment> fragments;
    @BindView(R.id.pager)
    QMUIViewPager pager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        showFeedAd(this.flFeed);
        initTabs();
        initPager();
    }

    @Override
    protected void onAdFinished() {
    }

    private void initTabs() {
        // One builder is reused for both tabs: the style set here carries over to the second tab,
        // and only the text changes before each build call.
        QMUITabBuilder tabBuilder = tabSegment.tabBuilder();
        tabBuilder.setTypeface(null, Typeface.DEFAULT_BOLD);
        tabBuilder.setSelectedIconScale(1.0f);
        // Unselected and selected text colours, then sizes of 20 sp and 22 sp converted to pixels,
        // so the chosen tab is drawn slightly larger.
        tabBuilder.setColor(Color.parseColor("#DBDBDB"), Color.parseColor("#FFFFFF"));
        tabBuilder.setTextSize(QMUIDisplayHelper.sp2px(getContext(), 20), QMUIDisplayHelper.sp2px(getContext(), 22));
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.setText("首页");
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab homeTab = tabBuilder.build(getContext());
        tabBuilder.setText("动态壁纸");
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab wallpaperTab = tabBuilder.build(getContext());
        this.tabSegment.addTab(homeTab);
        this.tabSegment.addTab(wallpaperTab);
        // Refreshes the segment so the two added tabs are drawn.
        this.tabSegment.notifyDataChanged();
    }

    private void initPager() {
        this.fragments = new ArrayList<>();
        this.fragments.add(new ShareFragment());
        this.fragments.add(new ShareFragment2());
        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        this.pager.setAdapter(new HomeFragmentAdapter(getChildFragmentManager(), this.fragments));
        this.pager.setSwipeable(false);
        this.tabSegment.setupWithViewPager(this.pager, false);
    }

    /**
     * Serves fragments by index from the list it is given; getCount and getItem both read that
     * same list, so its order sets the page order, which must match the tab order.
     */
    private class HomeFragmentAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public HomeFragmentAdapter(@NonNull FragmentManager fragmentManager, List<BaseFragment> list) {
            super(fragmentManager);
            this.fragments = list;
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        @NonNull
        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }
    }
}

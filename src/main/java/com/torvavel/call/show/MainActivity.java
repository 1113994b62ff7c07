/*
 * Builds the main screen's paged layout. initViews fills two lists with one title and one fragment
 * per page, gives them to a pager adapter, and links the tab segment to the pager so each tab
 * shows its page's title. The order of the addPage calls sets both the tab order and the page
 * index.
 */
package com.torvavel.call.show;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.torvavel.call.show.base.BaseActivity;
import com.torvavel.call.show.fragment.HomeFrament;
import com.torvavel.call.show.fragment.ImageFragment;
import com.torvavel.call.show.fragment.MineFragment;
import com.torvavel.call.show.fragment.RingFrament;
import com.torvavel.call.show.fragment.SettingFragment;
import com.torvavel.call.show.fragment.TabFrament;
import com.torvavel.call.show.fragment.WidgetFragment;

import java.util.ArrayList;
import java.util.List;

import ksjiooe.xin.skjew.R;

/** The main screen: the app's top-level pages under one tab bar. */
public class MainActivity extends BaseActivity {
    /**
     * pages and titles are parallel lists: index i in one matches index i in the other, because
     * addPage always appends to both together.
     */
    private final List<Fragment> pages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        addPage(getString(R.string.tab_home), new HomeFrament());
        addPage(getString(R.string.tab_ring), new RingFrament());
        addPage(getString(R.string.tab_avatar), new TabFrament());
        addPage(getString(R.string.tab_image), new ImageFragment());
        addPage(getString(R.string.tab_widget), new WidgetFragment());
        addPage(getString(R.string.tab_setting), new SettingFragment());
        addPage(getString(R.string.tab_mine), new MineFragment());
        // This call order is also the tab order; the tab segment set up below reads each tab's
        // title from getPageTitle.
        QMUIViewPager pager = findViewById(R.id.pager);
        // With seven pages the limit is 8, so every page stays attached on both sides of the
        // current one and keeps its view once it is created.
        pager.setOffscreenPageLimit(pages.size() + 1);
        // With this behaviour only the visible page reaches the resumed state, so
        // BaseFragment.lazyLoad runs when a page is first shown, not when the pager creates it.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        ((QMUITabSegment) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    /**
     * Appending to both lists in one place keeps the title and page indices aligned.
     */
    private void addPage(String title, Fragment page) {
        titles.add(title);
        pages.add(page);
    }
}

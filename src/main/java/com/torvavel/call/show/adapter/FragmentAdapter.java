/*
 * Pages through BaseFragment instances for a ViewPager, taking the page count and each page
 * straight from the fragments list and the titles from a parallel titles list.
 */
package com.torvavel.call.show.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torvavel.call.show.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when the list exists and has exactly one entry per fragment;
        // otherwise the base PagerAdapter title, which is null, is returned.
        if (null != titles && titles.size() == fragments.size()) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }

    protected FragmentAdapter() {
        super(null);
    }
}

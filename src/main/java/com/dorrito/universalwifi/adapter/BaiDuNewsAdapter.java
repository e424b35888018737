/*
 * Pages over fragmentList, taking each tab title from the BaiDuNewsBean at the same index in
 * titleList.
 */
package com.dorrito.universalwifi.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dorrito.universalwifi.bean.BaiDuNewsBean;

import java.util.List;

public class BaiDuNewsAdapter extends FragmentPagerAdapter {

    private List<BaiDuNewsBean> titleList;

    private List<Fragment> fragmentList;

    public BaiDuNewsAdapter(FragmentManager fm, List<BaiDuNewsBean> titleList, List<Fragment> fragmentList) {
        super(fm);
        this.titleList = titleList;

        this.fragmentList = fragmentList;
    }


    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titleList must hold at least as many entries as fragmentList, because the page count
        // comes from fragmentList alone.
        return titleList.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }
}

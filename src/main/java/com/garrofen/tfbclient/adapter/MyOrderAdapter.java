/*
 * Supplies the order tabs from a list of FragmentBean entries, returning the stored fragment and
 * its title for each position.
 */
package com.garrofen.tfbclient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garrofen.tfbclient.bean.FragmentBean;

import java.util.List;

/**
 * 订单页的ViewPager适配器：每个FragmentBean是一页，title是标签栏上的标题。
 */
public class MyOrderAdapter extends FragmentPagerAdapter {

    private List<FragmentBean> list;

    public MyOrderAdapter(FragmentManager fm, List<FragmentBean> list) {
        super(fm);
        // The list is held as given, not copied, and its size and order set the pages and the tab
        // titles.
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position).fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).title;
    }
}

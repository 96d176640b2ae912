package com.garrofen.tfbclient.newyonghu.adapter;

import android.support.v4.app.FragmentManager;

import com.garrofen.tfbclient.adapter.MyOrderAdapter;
import com.garrofen.tfbclient.bean.FragmentBean;

import java.util.List;

/**
 * The pager adapter of the 运送 order tabs; the same as MyOrderAdapter.
 */
public class YunSongOrderAdapter extends MyOrderAdapter {

    public YunSongOrderAdapter(FragmentManager fm, List<FragmentBean> list) {
        super(fm, list);
    }
}

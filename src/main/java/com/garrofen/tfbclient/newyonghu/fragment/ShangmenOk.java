/*
 * Order list page for status 3, driven by the shared base fragment. initView sets up the status
 * layout and the list's refresh and load-more listener. initData then requests page 1 on the
 * thread pool, and the base class puts the results into the bound list.
 */
package com.garrofen.tfbclient.newyonghu.fragment;

import butterknife.Bind;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.newyonghu.net.ThreadPoolManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 已完成
 */
public class ShangmenOk extends ShangmenOrderBaseFragment {


    @Override
    public int getLyoutId() {
        return R.layout.shangmen_fragment;
    }

    @Bind(R.id.xrlv)
    XRecyclerView mXRecyclerView;

    @Override
    public void initView() {
        // The loading layout made here must exist before any response, because dealOrderList and
        // initOrderList call into it.
        initRequestStatus(mXRecyclerView,3,mXRecyclerView);
        initXRecycleview(3,mXRecyclerView);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initData() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                requestOrderList(3,mXRecyclerView);
            }
        });
    }

    @Override
    public void dealData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            System.out.println("ing");
        }
    }

}

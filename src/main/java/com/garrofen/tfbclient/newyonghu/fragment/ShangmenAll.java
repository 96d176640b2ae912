/*
 * Order list page that asks for status 100 through the shared base fragment. initView sets up the
 * empty-screen layout and the pull-to-refresh list, then initData fetches page 1 on the thread
 * pool. Every step uses the one list that ButterKnife binds from shangmen_fragment.
 */
package com.garrofen.tfbclient.newyonghu.fragment;

import butterknife.Bind;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.newyonghu.net.ThreadPoolManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 全部上门
 */
public class ShangmenAll extends ShangmenOrderBaseFragment {

    @Override
    public int getLyoutId() {
        return R.layout.shangmen_fragment;
    }

    @Bind(R.id.xrlv)
    XRecyclerView mXRecyclerView;

    @Override
    public void initView() {
        // This must run before any response arrives, because dealOrderList switches the loading
        // layout that this call creates.
        initRequestStatus(mXRecyclerView,100,mXRecyclerView);
        initXRecycleview(100,mXRecyclerView);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initData() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                requestOrderList(100,mXRecyclerView);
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

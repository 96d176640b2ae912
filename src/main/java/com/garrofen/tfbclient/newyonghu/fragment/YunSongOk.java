/*
 * A list page of the base order fragment that asks for orders with status 3. It provides the
 * shared list layout, sets up loading states and the recycler with that status, and sends its
 * first request from a pool thread once the view is ready.
 */
package com.garrofen.tfbclient.newyonghu.fragment;

import butterknife.Bind;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.newyonghu.net.ThreadPoolManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class YunSongOk extends YunSongOrderBaseFragment {

    @Bind(R.id.xrlv)
    XRecyclerView mXRecyclerView;


    @Override
    public int getLyoutId() {
        return R.layout.yunsong_fragment;
    }


    @Override
    public void initView() {
        // This status and the one in initData must agree, since every later request from the
        // listeners set up here repeats it.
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
                requestOrderList(3, mXRecyclerView);
            }
        });
    }

    @Override
    public void dealData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            System.out.println("ing");
        }
    }
}

/*
 * A list page of the base order fragment that asks for orders with status 100. It supplies the
 * shared list layout, sets up the loading layout and the recycler view with that status, and
 * starts the first request on a pool thread once its view exists.
 */
package com.garrofen.tfbclient.newyonghu.fragment;

import butterknife.Bind;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.newyonghu.net.ThreadPoolManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class YunSongAll extends YunSongOrderBaseFragment {

    @Bind(R.id.xrlv)
    XRecyclerView mXRecyclerView;



    @Override
    public int getLyoutId() {
        return R.layout.yunsong_fragment;
    }


    @Override
    public void initView() {
        // The status given here must match the one in initData, because the refresh, load-more and
        // retry listeners capture it for their requests.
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
                requestOrderList(100, mXRecyclerView);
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

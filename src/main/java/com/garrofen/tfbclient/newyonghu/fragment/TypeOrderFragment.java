/*
 * Hosts two tabbed pagers of order lists in one layout and switches which container is visible.
 * Each pager is built from a list that is refilled with new child fragments, a new adapter over
 * the child fragment manager, and a tab strip tied to the pager. The first pager is built when the
 * view is created, each time it is shown, and again on every order-placed event from the bus. The
 * fragment is subscribed to that bus from onViewCreated until onDestroyView. onKeyDown gives a
 * double-press exit to whatever passes it key events.
 */
package com.garrofen.tfbclient.newyonghu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.activity.HomeActivity;
import com.garrofen.tfbclient.adapter.MyOrderAdapter;
import com.garrofen.tfbclient.bean.FragmentBean;
import com.garrofen.tfbclient.eventbus.FactoryBus;
import com.garrofen.tfbclient.eventbus.busbean.PlaceOrderSucess;
import com.garrofen.tfbclient.newyonghu.adapter.YunSongOrderAdapter;
import com.garrofen.tfbclient.utils.ToastUtil;
import com.garrofen.tfbclient.widget.PagerSlidingTab;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class TypeOrderFragment extends Fragment {


    @Bind(R.id.sm_pst)
    PagerSlidingTab mSmPst;
    @Bind(R.id.sm_vp)
    ViewPager mSmVp;
    @Bind(R.id.sm_ll)
    LinearLayout mSmLl;
    @Bind(R.id.ys_pst)
    PagerSlidingTab mYsPst;
    @Bind(R.id.ys_vp)
    ViewPager mYsVp;
    @Bind(R.id.ys_ll)
    LinearLayout mYsLl;

    private List<FragmentBean> smlist;
    private List<FragmentBean> yslist;
    /**
     * Holds the time of the last back press that showed the toast. It is 0 until then, so the
     * first press always shows the toast.
     */
    private long mExitTime;

    public TypeOrderFragment() {
        smlist =  new ArrayList<>();
        yslist = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_typeorder, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FactoryBus.getBus().register(this);
        initshangmen();
    }


    /**
     * Both show methods swap the visibility of the two containers and then rebuild the pager they
     * show, so its pages start from scratch.
     */
    public void showshangmenorder(){
        mSmLl.setVisibility(View.VISIBLE);
        mYsLl.setVisibility(View.GONE);
        initshangmen();
    }

    public void showyunsongorder(){
        mSmLl.setVisibility(View.GONE);
        mYsLl.setVisibility(View.VISIBLE);
        inityunsong();
    }

    public void initshangmen(){
        // Clearing first keeps exactly four pages on repeated calls instead of stacking
        // duplicates. New child fragments are built on every call, but the pager attaches again
        // the ones its fragment manager already holds.
        smlist.clear();
        smlist.add(new FragmentBean(new ShangmenAll(),"全部"));
        smlist.add(new FragmentBean(new ShangmenNo(),"未接单"));
        smlist.add(new FragmentBean(new ShangmenIng(),"进行中"));
        smlist.add(new FragmentBean(new ShangmenOk(),"已完成"));

        // Pager setup runs only while the fragment is attached to an activity. Otherwise the list
        // is still refilled but no adapter is set.
        if(isAdded()){
            mSmVp.setAdapter(new MyOrderAdapter(getChildFragmentManager(),smlist));
            // An offscreen limit of 3 with four pages keeps every page alive once the pager is
            // laid out, so switching tabs does not recreate their views.
            mSmVp.setOffscreenPageLimit(3);
            mSmPst.setViewPager(mSmVp);
        } else{
            System.out.println("shangmennoadd");
        }

    }

    private void inityunsong(){
        yslist.clear();
        yslist.add(new FragmentBean(new YunSongAll(), "全部"));
        yslist.add(new FragmentBean(new YunSongOk(), "已完成"));
        yslist.add(new FragmentBean(new YunSongCancel(), "已取消"));

        if(isAdded()){
            System.out.println("yunsong isadd");
            mYsVp.setAdapter(new YunSongOrderAdapter(getChildFragmentManager(), yslist));
            // A limit of 2 with three pages keeps all of them alive in the same way.
            mYsVp.setOffscreenPageLimit(2);
            mYsPst.setViewPager(mYsVp);
        }else{
            System.out.println("yunsong noadd");
        }
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Worked example: on the first press the time elapsed since 0 is far above 3000 ms, so
            // the toast shows and the time is stored. A second press 2000 ms later finishes the
            // activity, which must be a HomeActivity. A press 4000 ms later only shows the toast
            // again.
            if (System.currentTimeMillis() - mExitTime > 3000) {
                ToastUtil.showToast(getActivity(), "再按一次退出淘废宝");
                mExitTime = System.currentTimeMillis();
            } else {
                HomeActivity activity = (HomeActivity) getActivity();
                activity.finish();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Pairs with the register in onViewCreated, so events stop reaching this fragment once its
        // views are unbound.
        FactoryBus.getBus().unregister(this);
    }

    @Subscribe
    public void receive(PlaceOrderSucess placeOrderSucess){
        initshangmen();
    }
}

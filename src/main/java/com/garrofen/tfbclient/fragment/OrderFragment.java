/*
 * Shows orders in three tabbed pages (in progress, completed, cancelled) held by a ViewPager tied
 * to PagerSlidingTab. onViewCreated finds both views and calls initdata, which fills the page
 * list, sets the adapter and binds the tabs. onKeyDown applies the same press-twice-within-3000-ms
 * exit check as the profile screen.
 */
package com.garrofen.tfbclient.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.activity.HomeActivity;
import com.garrofen.tfbclient.adapter.MyOrderAdapter;
import com.garrofen.tfbclient.bean.FragmentBean;
import com.garrofen.tfbclient.fragment.myorderfragment.CancelFragment;
import com.garrofen.tfbclient.fragment.myorderfragment.IngFragment;
import com.garrofen.tfbclient.fragment.myorderfragment.OkFragment;
import com.garrofen.tfbclient.utils.ToastUtil;
import com.garrofen.tfbclient.widget.PagerSlidingTab;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends Fragment {
    private PagerSlidingTab mPst;
    private ViewPager mVp;
    /**
     * A field that lives as long as the fragment, so it survives view recreation and must be
     * cleared before refilling.
     */
    private List<FragmentBean> list=new ArrayList<>();
    private long mExitTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPst = (PagerSlidingTab) view.findViewById(R.id.pst);
        mVp = (ViewPager) view.findViewById(R.id.vp);
        initdata();
    }

    private void initdata() {
        // A view made again (the fragment reattached) starts from an empty list of pages.
        list.clear();
        list.add(new FragmentBean(new IngFragment(),"进行中"));
        list.add(new FragmentBean(new OkFragment(),"已完成"));
        list.add(new FragmentBean(new CancelFragment(),"已取消"));
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mVp.setAdapter(new MyOrderAdapter(getChildFragmentManager(),list));
        // With three pages, a limit of 3 keeps every page alive once created instead of rebuilding
        // pages when the user swipes away from them.
        mVp.setOffscreenPageLimit(3);
        mPst.setViewPager(mVp);
    }
    /**
     * Called only from outside, since fragments receive no key events. mExitTime starts at 0, so
     * the first back press shows the toast, and a second press within 3000 ms finishes the host,
     * which must be a HomeActivity.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if ((System.currentTimeMillis() - mExitTime) > 3000){
                ToastUtil.showToast(getActivity(),"再按一次退出淘废宝");
                mExitTime = System.currentTimeMillis();
            }else{
                HomeActivity activity  = (HomeActivity)getActivity();
                activity.finish();
            }
        }

    }
}

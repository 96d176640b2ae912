/*
 * Pages through a list of image URLs full screen in a ViewPager, whose adapter builds one
 * ImageView per position on demand. onCreate finishes at once when the list is missing or empty,
 * before any adapter is set, so getCount never sees a null list.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.request.imageview.PictureLoading;

import java.util.ArrayList;

/**
 * Full-screen viewer for an order's photos. OrdersDetailActivity passes the whole list of image
 * urls as the string-array-list extra "imgs" (no start index), so the pictures are swiped through
 * from the first one. A tap on a picture closes the viewer.
 */
public class BigImageActivity extends Activity {

    private ViewPager mVp;
    private ArrayList<String> mImgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigimage);
        mVp = (ViewPager) findViewById(R.id.vp);
        mImgs = getIntent().getStringArrayListExtra("imgs");
        // The return is needed because finish() only schedules closing; without it the adapter
        // would still be set on a null list.
        if (mImgs == null || mImgs.isEmpty()) {
            finish();
            return;
        }
        mVp.setAdapter(new ImageAdapter());
    }

    class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is the ImageView itself, returned as the key object from instantiateItem,
            // so an identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(BigImageActivity.this);
            // FIT_CENTER keeps the whole picture visible at its own aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            PictureLoading.GlideLoading(BigImageActivity.this, mImgs.get(position), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, so off-screen pages do not pile up
            // in the container.
            container.removeView((View) object);
        }
    }
}

/*
 * Wraps Glide: one loader puts the image into the view unchanged, the other decodes a bitmap,
 * centre-crops it and shows it as a circle.
 */
package com.garrofen.tfbclient.request.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * 图片加载（Glide），地址原样使用
 */
public class PictureLoading {

    public static void GlideLoading(Context context, String url, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 圆形图片
     */
    public static void GlideLadingCircle(final Context context, String url, final ImageView imageView) {
        // asBitmap makes setResource receive a Bitmap that RoundedBitmapDrawable can wrap.
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                // setCircular rounds to half the shorter side, so a non-square bitmap still shows
                // a circle.
                circle.setCircular(true);
                imageView.setImageDrawable(circle);
            }
        });
    }
}

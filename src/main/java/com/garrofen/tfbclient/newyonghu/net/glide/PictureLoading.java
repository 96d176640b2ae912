/*
 * Forwards to the request.imageview loader, so both packages load images the same way and changes
 * there apply here.
 */
package com.garrofen.tfbclient.newyonghu.net.glide;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载：与 request.imageview.PictureLoading 相同，直接调用它
 */
public class PictureLoading {

    public static void GlideLoading(Context context, String url, ImageView imageView) {
        com.garrofen.tfbclient.request.imageview.PictureLoading.GlideLoading(context, url, imageView);
    }
}

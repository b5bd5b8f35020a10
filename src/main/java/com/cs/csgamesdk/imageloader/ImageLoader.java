package com.cs.csgamesdk.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows an image from an http(s) URL or a "file://" path in a view, through Glide.
 */
public class ImageLoader {

    private final Context mContext;

    public ImageLoader(Context context) {
        mContext = context;
    }

    public void displayImage(String url, ImageView imageView) {
        // An Activity context ties the load to that activity's lifecycle.
        Glide.with(mContext).load(url).into(imageView);
    }
}

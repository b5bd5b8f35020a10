/*
 * Sets the floating-menu button's background and size. Each method picks a red-bag drawable when
 * CSGameSDK.mGameParams reports the red bag open, and the plain drawable otherwise. Side icons are
 * 22.5 by 45 dp and the main icon is a 45 dp square, converted to pixels with CommonUtil.dip2px.
 * The ImageView must already have layout params, because they are edited in place and reassigned.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cs.csgamesdk.sdk.CSGameSDK;

public class UIVersionUtils {

    public static void setLeftFloatIcon(ImageView imageView, Context mContext) {
        // Drawables are resolved by name through ResourceUtil, so both named resources must exist
        // in the host app.
        if (CSGameSDK.mGameParams.isSdk_red_bag_open()) {
            imageView.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "cs_floatmenu_left_red_bag")));
        } else {
            imageView.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "cs_floatmenu_left")));
        }
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // Side icons are half as wide as they are tall, e.g. 22.5 dp by 45 dp.
        lp.width = CommonUtil.dip2px(mContext, 22.5f);
        lp.height = CommonUtil.dip2px(mContext, 45f);
        imageView.setLayoutParams(lp);
    }


    public static void setRightFloatIcon(ImageView imageView, Context mContext) {
        if (CSGameSDK.mGameParams.isSdk_red_bag_open()) {
            imageView.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "cs_floatmenu_right_red_bag")));
        } else {
            imageView.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "cs_floatmenu_right")));
        }
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = CommonUtil.dip2px(mContext, 22.5f);
        lp.height = CommonUtil.dip2px(mContext, 45f);
        imageView.setLayoutParams(lp);
    }

    public static void setFloatIcon(ImageView imageView, Context mContext) {
        if (CSGameSDK.mGameParams.isSdk_red_bag_open()) {
            imageView.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "cs_floatmenu_main_red_bag")));
        } else {
            imageView.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "cs_floatmenu_main")));
        }
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // The main icon uses 45 dp on both sides, twice the width of the side icons.
        lp.width = CommonUtil.dip2px(mContext, 45f);
        lp.height = CommonUtil.dip2px(mContext, 45f);
        imageView.setLayoutParams(lp);
    }
}

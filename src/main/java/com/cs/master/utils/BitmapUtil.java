package com.cs.master.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cs.csgamesdk.util.CommonUtil;

public class BitmapUtil {

    /**
     * Shows the float-ball icon at an eighth of the screen width, 66dp at most, keeping its
     * aspect ratio.
     */
    public static void setImageRes(Context context, ImageView view, Bitmap bitmap, int screenWidth) {
        if (bitmap == null) {
            return;
        }
        // A 1080-px screen at density 3 gives min(198, 135) = 135 px.
        int width = Math.max(1, Math.min(CommonUtil.dip2px(context, 66), screenWidth / 8));
        // A 200×100 icon at width 135 becomes 135×67 (integer division). The max(1, ...) calls
        // prevent a zero size and division by zero.
        int height = Math.max(1, width * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
        view.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
    }
}

/*
 * Draws a dialog's whole window (its decor view) into an ARGB_8888 bitmap of the same size and
 * adds it to the device's image collection through MediaStore, titled "account_" plus the current
 * time in milliseconds.
 */
package com.cs.csgamesdk.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

/**
 * Saves what a dialog shows as a picture in the gallery.
 */
public class ScreenUtils {

    public static void screenShot(Context context, Dialog dialog) {
        View view = dialog.getWindow().getDecorView();
        // A window that has not been laid out yet has zero size, and Bitmap.createBitmap rejects a
        // zero width or height, so nothing is saved then.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "account_" + System.currentTimeMillis(), null);
        } catch (Exception e) {
            // A failed insert is only logged and never reaches the caller.
            L.e("ScreenUtils", "screenShot: " + e);
        }
    }
}

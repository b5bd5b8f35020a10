package com.cs.master.utils;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

public class CSMasterScreenUtils {

    /**
     * Puts the dialog's window back into immersive full screen, e.g. after the keyboard has shown
     * the system bars.
     */
    public static void screen(Dialog dialog) {
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        // IMMERSIVE_STICKY lets a swipe show the bars briefly, then hides them again without
        // clearing the flags. The LAYOUT_ flags keep the content size unchanged while the bars
        // appear.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}

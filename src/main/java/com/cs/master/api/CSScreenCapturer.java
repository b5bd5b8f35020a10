package com.cs.master.api;

import android.graphics.Bitmap;

/**
 * Handed in by the game so that the SDK can take a picture of the game screen.
 */
public interface CSScreenCapturer {

    /**
     * Returns a picture of the current game screen, made by the game.
     */
    Bitmap caputureImage();
}

// Stands in for the engine's video interfaces: RenderTarget is what the engine's video player
// draws into and reads frames from (VideoTexture implements it).
package eldetia.game.browser.video;

import android.graphics.Bitmap;
import android.view.Surface;

public interface RenderTarget {
    void dispose();

    void setPlayState(int state);

    void addListener(RenderTargetListener listener);

    void setVolumeLevel(int level);

    boolean isReady();

    Bitmap getBitmap();

    void setWidth(int width);

    Surface getSurface();

    void setHeight(int height);
}

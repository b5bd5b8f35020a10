package eldetia.game.browser.video;

import android.view.TextureView;
import android.widget.AbsoluteLayout;

/** Runs on the UI thread: creates the target's TextureView and adds it to the target's layout. */
final class CreateTextureViewRunnable implements Runnable {
    private final VideoTexture target;
    private final TextureView.SurfaceTextureListener listener;

    CreateTextureViewRunnable(VideoTexture target, TextureView.SurfaceTextureListener listener) {
        this.target = target;
        this.listener = listener;
    }

    @Override
    public void run() {
        target.texture = new TextureView(target.context);
        // The listener is set before the view joins the layout, so it is in place when the surface
        // is created.
        target.texture.setSurfaceTextureListener(listener);
        // Placed at 0,0 at the target's width and height.
        target.layout.addView(target.texture, new AbsoluteLayout.LayoutParams(target.width, target.height, 0, 0));
    }
}

/*
 * Tests how VideoTexture places its TextureView in an AbsoluteLayout and takes it down again. The
 * test runs pending main-looper tasks before each check, since adding and removing the view are
 * expected to happen there. The view must match the target's width and height. Calling the view's
 * own surface listener with a new SurfaceTexture must notify the added listener once and make the
 * target ready. dispose then removes the view and clears texture, surface and bitmap.
 */
package eldetia.game.browser.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.widget.AbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

// The classes under test have no caller in the app, so the app's Application is not part of their path.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class VideoTextureTest {
    @Test
    public void textureViewIsAddedAtTargetSizeAndRemovedOnDispose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AbsoluteLayout layout = new AbsoluteLayout(activity);
        VideoTexture video = new VideoTexture(activity, layout);
        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        final int[] created = {0};
        video.addListener(() -> created[0]++);
        ShadowLooper.idleMainLooper();

        assertEquals(1, layout.getChildCount());
        assertSame(video.texture, layout.getChildAt(0));
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) video.texture.getLayoutParams();
        assertEquals(video.width, lp.width);
        assertEquals(video.height, lp.height);

        // the view's listener is the target itself
        video.texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1, 1);
        assertEquals(1, created[0]);
        assertTrue(video.isReady());

        video.dispose();
        ShadowLooper.idleMainLooper();
        assertEquals(0, layout.getChildCount());
        assertNull(video.texture);
        assertNull(video.getSurface());
        assertNull(video.bitmap);
    }
}

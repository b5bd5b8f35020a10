package eldetia.game.browser.video;

/** Runs on the UI thread: takes the target's TextureView off its layout and drops its frame objects. */
final class DisposeRunnable implements Runnable {
    private final VideoTexture target;

    DisposeRunnable(VideoTexture target) {
        this.target = target;
    }

    @Override
    public void run() {
        // Each part is checked for null, so this does nothing harmful before creation or when run
        // twice.
        if (target.texture != null) {
            target.layout.removeView(target.texture);
        }
        if (target.surface != null) {
            target.surface.release();
        }
        // Clearing every field lets a later create start from nothing.
        target.texture = null;
        target.surface = null;
        target.bitmap = null;
    }
}

// Stands in for the engine's video interfaces: the engine's video player is told through this when
// a RenderTarget's surface exists.
package eldetia.game.browser.video;

public interface RenderTargetListener {
    void onRenderTargetCreated();
}

/*
 * Stand-in for the game engine's runtime-proxy interface (eldetia runtime, not available). The app
 * only hands an instance to the engine; no member of it is called.
 */
package eldetia.game.IMarket;

public interface IPluginRuntimeProxy {
}

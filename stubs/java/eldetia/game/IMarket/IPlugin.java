/*
 * Stand-in for the game engine's plug-in interface (eldetia runtime, not available): the members
 * the app's MainActivity calls.
 */
package eldetia.game.IMarket;

public interface IPlugin {

    void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy);

    void game_plugin_set_option(String key, String value);

    void game_plugin_init(int nDownloadThreadNum);

    Object game_plugin_get_view();

    void game_plugin_onResume();

    void game_plugin_onPause();

    void game_plugin_onDestory();
}

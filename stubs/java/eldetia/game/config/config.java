/*
 * Stand-in for the game engine's settings holder (eldetia runtime, not available): reads the
 * key=value lines of assets/config.ini.
 */
package eldetia.game.config;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class config {

    private static final config INSTANCE = new config();

    /** When false, the app treats the network as always available. */
    public boolean m_bCheckNetwork = true;

    private final Map<String, String> properties = new HashMap<String, String>();

    public static config GetInstance() {
        return INSTANCE;
    }

    public String getProperty(String name, String defaultValue) {
        String v = properties.get(name);
        return v == null ? defaultValue : v;
    }

    /** A null stream (missing asset) leaves the settings as they are and returns false. */
    public boolean init(InputStream in) {
        if (in == null) {
            Log.w("config", "config.ini not found");
            return false;
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (eq <= 0 || line.startsWith("#") || line.startsWith(";")) {
                    continue;
                }
                properties.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
            return true;
        } catch (IOException e) {
            Log.w("config", "config.ini unreadable", e);
            return false;
        }
    }
}

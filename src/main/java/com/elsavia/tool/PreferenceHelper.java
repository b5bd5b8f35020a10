/*
 * Returns the tool's private preferences file, where PayloadUtil keeps the time of the last
 * confirmed upload.
 */
package com.elsavia.tool;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceHelper {
    /** The tool's own preferences file. */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("elsavia_tool", Context.MODE_PRIVATE);
    }
}

/* Stand-in for the MSA OAID SDK's loader (vendor SDK, not served): there is nothing to load. */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {

    public static void InitEntry(Context context) {
        Log.i("JLibrary", "InitEntry: no OAID service on this device");
    }
}

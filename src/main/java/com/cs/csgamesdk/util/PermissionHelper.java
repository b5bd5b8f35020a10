/*
 * Holds only a package-private Activity field and defines no behavior.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;

public class PermissionHelper {
	Activity activity;
}

/*
 * Each getter passes its resource type to getIdentifier. A name that does not exist gives 0, which
 * callers receive as is.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

/**
 * Resolves a resource name to its id in the application's package.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Looks in the context's own package, so the SDK's resources must be merged into the host
        // app under these names.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

/*
 * Finds resources by name at runtime through Resources.getIdentifier, in the package of the
 * Context passed in, rather than through a generated R class. Each typed getter only fixes the
 * resource type. A name with no match gives 0, which the lookups pass on to the caller. getString
 * always uses AwInSDK.mApplication.
 */
package com.zalnovio.sdk.util;

import android.content.Context;

import com.zalnovio.sdk.AwInSDK;

/**
 * Looks resources up by name in the running app's package; 0 means no such resource.
 */
public class ResourceUtil {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    /**
     * The string resource of that name from the application; the name itself when there is none.
     */
    public static String getString(String name) {
        Context context = AwInSDK.mApplication;
        int id = getStringId(context, name);
        // A missing string gives its own name: with no "aw_delete_next" resource, the result is
        // "aw_delete_next".
        return id == 0 ? name : context.getString(id);
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Looks in the context's own package through that context's Resources.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

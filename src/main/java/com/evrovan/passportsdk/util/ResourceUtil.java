/*
 * Each getter asks getIdentifier for a name of one resource type in the context's own package, so
 * the SDK's resources are found in whichever app bundles them.
 */
package com.evrovan.passportsdk.util;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the app that holds them; 0 when there is none.
 */
public class ResourceUtil {

    private static int get(Context context, String name, String type) {
        // The lookup is by name at run time, so a renamed or missing resource shows up only as 0
        // here, not as a build error.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return get(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getAnimId(Context context, String name) {
        return get(context, name, "anim");
    }

    public static int getColorId(Context context, String name) {
        return get(context, name, "color");
    }
}

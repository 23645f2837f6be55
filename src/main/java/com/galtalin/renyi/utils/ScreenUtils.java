package com.galtalin.renyi.utils;

import android.content.Context;

/**
 * <pre>
 * desc   : utils about screen
 * </pre>
 */
public class ScreenUtils {

    /**
     * Blocks instantiation, including by reflection, since every member is static.
     */
    private ScreenUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

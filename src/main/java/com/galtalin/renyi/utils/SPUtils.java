package com.galtalin.renyi.utils;

import android.content.Context;

/**
 * <pre>
 * desc   : the same SharedPreferences file as {@link SPNewUtils}
 * </pre>
 */
public class SPUtils extends SPNewUtils {

    public SPUtils(Context context, String spName) {
        super(context, spName);
    }
}

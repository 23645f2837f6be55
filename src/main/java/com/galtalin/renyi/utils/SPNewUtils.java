package com.galtalin.renyi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <pre>
 * desc   : strings in one private SharedPreferences file
 * </pre>
 */
public class SPNewUtils {

    private final SharedPreferences sp;

    public SPNewUtils(Context context, String spName) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * The stored value, or "" when the key is missing.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }
}

/*
 * Parses reply text into the requested model type, using one shared Gson.
 */
package com.galtalin.renyi.net;

import com.galtalin.renyi.model.SelectedAlbum;
import com.google.gson.Gson;

/**
 * Turns the server's JSON replies into the model beans.
 */
public final class JsonUtils {

    /**
     * Gson is thread-safe, so this one instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Malformed JSON throws JsonSyntaxException.
     */
    public static <T> T getResultCodeList(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static SelectedAlbum getResultCodeListAlbum(String json) {
        return getResultCodeList(json, SelectedAlbum.class);
    }
}

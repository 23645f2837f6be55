package com.galtalin.renyi.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * <pre>
 * desc   : utils about file
 * </pre>
 */
public class FileUtils {

    /**
     * Blocks instantiation, including by reflection, since every member is static.
     */
    private FileUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Closes each stream quietly; null entries are skipped.
     */
    public static void closeIO(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

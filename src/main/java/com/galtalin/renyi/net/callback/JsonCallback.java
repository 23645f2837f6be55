/*
 * Single-method callback that receives a response body as a string.
 */
package com.galtalin.renyi.net.callback;

public interface JsonCallback {
    void getJsonCallback(String jsonStr);
}

package com.galtalin.renyi.net;

import android.util.Log;

import com.galtalin.renyi.net.callback.JsonCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous GET and POST over one shared client. The body text reaches the callback on OkHttp's
 * thread; a failed request is logged and gets no callback.
 * <p>
 * The system property {@code renyi.server} (e.g. {@code http://127.0.0.1:8080}), when set, sends
 * every request there instead: scheme, host and port are replaced, path and query kept.
 */
public final class OkHttpUtils {

    private static final String TAG = "OkHttpUtils";
    private static final String SERVER_PROPERTY = "renyi.server";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private OkHttpUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void getStringDataForGet(String url, JsonCallback callback) {
        enqueue(url, null, callback);
    }

    public static void getStringDataForPost(String url, RequestBody body, JsonCallback callback) {
        enqueue(url, body, callback);
    }

    private static void enqueue(String url, RequestBody body, final JsonCallback callback) {
        HttpUrl httpUrl = resolve(url);
        if (httpUrl == null) {
            Log.e(TAG, "bad url: " + url);
            return;
        }
        Request.Builder builder = new Request.Builder().url(httpUrl);
        if (body != null) {
            builder.post(body);
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "request failed: " + call.request().url(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String json;
                try {
                    json = response.body().string();
                } catch (IOException e) {
                    Log.e(TAG, "reading the reply failed: " + call.request().url(), e);
                    return;
                } finally {
                    response.close();
                }
                callback.getJsonCallback(json);
            }
        });
    }

    /**
     * Parses the URL and, if {@code renyi.server} is set, points it at that server. Null when
     * either address cannot be parsed.
     */
    private static HttpUrl resolve(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (httpUrl == null || server == null || server.isEmpty()) {
            return httpUrl;
        }
        HttpUrl base = HttpUrl.parse(server);
        if (base == null) {
            return null;
        }
        return httpUrl.newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .build();
    }
}

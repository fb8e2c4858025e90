/*
 * Sends a form-encoded POST with HttpURLConnection, reads the whole reply as UTF-8 text and hands
 * it to the callback on the main thread. postMap blocks while it writes and reads, so it has to
 * run off the main thread; only the delivery is posted to a main-looper Handler. On any exception
 * the error is logged with the URL and the callback is never called.
 */
package com.ralromex.stool.Utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
    private static final String TAG = "HttpUtils";

    public interface HttpCallBack {
        void onSusscess(String data);
    }

    //post请求，在子线程调用，结果回到主线程
    public void postMap(String url, Map<String, String> params, final HttpCallBack callBack) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Pairs are joined with & in the map's iteration order; values are URL-encoded as
                // UTF-8, keys are appended as they are.
                body.append(body.length() > 0 ? "&" : "").append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            final String data = bytes.toString("UTF-8");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSusscess(data);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "postMap: " + url, e);
        }
    }
}

// Stand-in for the Qiniu Android SDK (UploadManager), written for this project because the real
// library can't be had or can't run on the JVM host. Instead of the Qiniu cloud, the file is sent
// to the address in the system property "qiniu.upload.url" (the project's backend replacement) as
// multipart/form-data with the fields key, token and file.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadManager {
    private static final String URL_PROPERTY = "qiniu.upload.url";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public UploadManager() {
    }

    /**
     * The options argument is ignored here, while in the Qiniu SDK it carries the MIME type, the
     * extra parameters and the progress and cancellation callbacks.
     */
    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        String url = System.getProperty(URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            finish(handler, key, new ResponseInfo(-1, "no upload address: system property " + URL_PROPERTY + " is not set"), null);
            return;
        }
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            finish(handler, key, new ResponseInfo(-1, "file not found: " + filePath), null);
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (key != null) {
            body.addFormDataPart("key", key);
        }
        if (token != null) {
            body.addFormDataPart("token", token);
        }
        body.addFormDataPart("file", file.getName(),
                RequestBody.create(file, MediaType.parse("application/octet-stream")));
        Request request;
        try {
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            finish(handler, key, new ResponseInfo(-1, e.getMessage()), null);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(handler, key, new ResponseInfo(-1, e.toString()), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                int code = response.code();
                response.close();
                JSONObject json = null;
                try {
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    // not a JSON answer
                }
                finish(handler, key, new ResponseInfo(code, code == 200 ? null : text), json);
            }
        });
    }

    private static void finish(UpCompletionHandler handler, String key, ResponseInfo info, JSONObject response) {
        new Handler(Looper.getMainLooper()).post(() -> handler.complete(key, info, response));
    }
}

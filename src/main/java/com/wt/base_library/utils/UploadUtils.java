/*
 * Uploads images and videos to Qiniu storage and reports the stored key, or null on failure,
 * through an OnConfirmListener. A single image is compressed in place and then uploaded on a new
 * background thread, using a token read from MMKV under "QINIUTOKEN". A video first fetches a
 * fresh token through BaseApplication.vm, so its context must also be a LifecycleOwner. The list
 * overloads hand each entry to the single-image upload and collect the results in a shared list,
 * confirming once that list is as long as the input. Each stored object is named from the current
 * time in milliseconds plus a random number.
 */
package com.wt.base_library.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.qiniu.android.storage.UploadManager;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.BaseApplication;
import com.wt.base_library.listener.OnConfirmListener;
import com.wt.base_library.retrofit.LoadingObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadUtils {


    /**
     * As uploadImg(imgPath, OnConfirmListener), for callers that pass a Kotlin function: it gets
     * the stored key on success and null on failure.
     */
    public static void uploadImg(String imgPath, kotlin.jvm.functions.Function1<Object, kotlin.Unit> onResult) {
        uploadImg(imgPath, (OnConfirmListener<Object>) onResult::invoke);
    }

    /**
     * 上传单个图片
     */
    public static void uploadImg(String imgPath, OnConfirmListener onConfirmListener) {


        new Thread() {
            @Override
            public void run() {
                super.run();
                // Math.random()*9+1 lies in [1, 10), so after scaling and truncation random falls
                // between 100000 and 999999.
                int random = (int) ((Math.random() * 9 + 1) * 100000);
                // The inner parentheses add the two numbers before string conversion: a time of
                // 1000 plus a random of 123456 gives the key "124456".
                String name = "" + (System.currentTimeMillis() + random);
                try {
                    Log.e("ssss", "-run(UploadUtils.java:33)>>" + imgPath);

                    // Source and target are the same path, so the file is overwritten in place.
                    // Any exception is ignored, and the upload still sends whatever is at imgPath.
                    PictureCompressUtil.compressByQuality(imgPath, imgPath, 800, false);

                } catch (Exception e) {
                }

                UploadManager uploadManager = new UploadManager();

                MMKV mmkv = MMKV.defaultMMKV();
                String token = mmkv.decodeString("QINIUTOKEN");
                Log.e("aaaa", "-qiniu(.kt:34)>>");
                Log.e("aaaa", "-de(.kt:40)>>" + imgPath);
                // The listener gets the generated name on success and null on failure. The key
                // argument passed back by Qiniu is not used here.
                uploadManager.put(imgPath, name, token, (key, info, response) -> {
                    if (info.isOK()) {
                        Log.e("ssss", "-run(UploadUtils.java:40)>>+上传成功");
                        onConfirmListener.onConfirm(name);
                    } else {
                        Log.e("ssss", "-runUploadUtils.java:41)>>上传失败");
                        onConfirmListener.onConfirm(null);
                    }

                }, null);
            }
        }.start();
    }


    /**
     * 上传多张图片
     */
    public static void uploadImg(List<String> list, OnConfirmListener onConfirmListener) {
        List<String> list_pic = new ArrayList<>();
        // An empty input list confirms at once with an empty list.
        if (list.size() > 0) {
            for (String item : list) {
                // Entries that already start with the CDN prefix count as uploaded and are kept as
                // given rather than sent again.
                if (!item.startsWith("http://img.cdn.example/")) {
                    uploadImg(item, new OnConfirmListener<String>() {
                        @Override
                        public void onConfirm(String img_url) {
                            // Each failed image sends null to the listener, so the listener can
                            // receive null several times and then never receive the full list.
                            if (TextUtils.isEmpty(img_url)) {
                                onConfirmListener.onConfirm(null);
                            } else {
                                // Results are appended in the order the uploads finish, so the
                                // final list need not follow the input order.
                                list_pic.add(img_url);
                                if (list.size() == list_pic.size()) {
                                    onConfirmListener.onConfirm(list_pic);

                                }
                            }
                        }
                    });

                } else {
                    list_pic.add(item);
                    // When every entry is already a CDN URL, the listener fires on the caller's
                    // thread during this loop instead of from an upload thread.
                    if (list.size() == list_pic.size()) {
                        onConfirmListener.onConfirm(list_pic);

                    }

                }
            }

        } else {
            onConfirmListener.onConfirm(list_pic);
        }
    }

    /**
     * 上传多张图片
     */
    public static void uploadImg(Context context, List<String> list, OnConfirmListener onConfirmListener) {
        // Runs the same fan-out as the overload without a Context, sending each entry through the
        // two-argument single-image upload.
        List<String> list_pic = new ArrayList<>();
        if (list.size() > 0) {
            for (String item : list) {
                if (!item.startsWith("http://img.cdn.example/")) {
                    uploadImg(item, new OnConfirmListener<String>() {
                        @Override
                        public void onConfirm(String img_url) {
                            if (TextUtils.isEmpty(img_url)) {
                                onConfirmListener.onConfirm(null);
                            } else {
                                list_pic.add(img_url);
                                if (list.size() == list_pic.size()) {
                                    onConfirmListener.onConfirm(list_pic);
                                }
                            }
                        }
                    });

                } else {
                    list_pic.add(item);
                    if (list.size() == list_pic.size()) {
                        onConfirmListener.onConfirm(list_pic);
                    }
                }
            }

        } else {
            onConfirmListener.onConfirm(list_pic);
        }
    }

    /**
     * 上传单个图片
     */
    public static void uploadImg(Context context, String imgPath, OnConfirmListener onConfirmListener) {


        new Thread() {
            @Override
            public void run() {
                super.run();
                int random = (int) ((Math.random() * 9 + 1) * 100000);
                String name = "" + (System.currentTimeMillis() + random);
                try {
                    Log.e("ssss", "-run(UploadUtils.java:33)>>" + imgPath);

                    PictureCompressUtil.compressByQuality(imgPath, imgPath, 800, false);

                } catch (Exception e) {
                }

                UploadManager uploadManager = new UploadManager();

                MMKV mmkv = MMKV.defaultMMKV();
                String token = mmkv.decodeString("QINIUTOKEN");
                Log.e("aaaa", "-qiniu(.kt:34)>>");
                Log.e("aaaa", "-de(.kt:40)>>" + imgPath);
                uploadManager.put(imgPath, name, token, (key, info, response) -> {
                    if (info.isOK()) {
                        Log.e("ssss", "-run(UploadUtils.java:40)>>+上传成功");
                        onConfirmListener.onConfirm(name);
                    } else {
                        Log.e("ssss", "-runUploadUtils.java:41)>>上传失败");
                        onConfirmListener.onConfirm(null);
                    }

                }, null);
            }
        }.start();
    }

    /**
     * 上传视频
     *
     * @param imgPath           视频路径
     */
    public static void uploadVideo(Context context, String imgPath, OnConfirmListener onConfirmListener) {

        // The dialog is closed in the upload callback and in the JSON error branch.
        LoadingDialogUtils.showLoadingDialog(context);

        // The cast requires the caller to pass a context that owns a lifecycle; any other context
        // throws ClassCastException before a request is made.
        BaseApplication.vm.getToken(new HashMap<>()).observe( (LifecycleOwner) context, new LoadingObserver<Object>(context, false, o -> {
            try {
                JSONObject jsonObject = new JSONObject(o.toString());
                // The token is expected at result.token in the response. A missing field throws
                // JSONException, which the catch below reports as null.
                JSONObject result = jsonObject.getJSONObject("result");
                String toke = result.getString("token");
                int random = (int) ((Math.random() * 9 + 1) * 100000);
                // Evaluation runs left to right, so the time and the random number are added
                // before ".mp4" is appended: 1000 plus 123456 gives "124456.mp4".
                String ran = System.currentTimeMillis() + random + ".mp4";
                try {
                    Log.e("aaaa", "-run(UploadUtils.java:33)>>" + imgPath);

                    PictureCompressUtil.compressByQuality(imgPath, imgPath, 800, false);

                } catch (Exception e) {
                }
                UploadManager uploadManager = new UploadManager();

                Log.e("aaaa", "-qiniu(.kt:34)>>");
                Log.e("aaaa", "-de(.kt:40)>>" + imgPath);
                uploadManager.put(imgPath, ran, toke, (key, info, response) -> {
                    LoadingDialogUtils.hide(context);
                    if (info.isOK()) {
                        Log.e("aaaa", "-run(UploadUtils.java:40)>>+上传成功");
                        // Unlike the image uploads, this passes on the key that Qiniu reports for
                        // the finished upload.
                        onConfirmListener.onConfirm(key);
                    } else {
                        Log.e("aaaa", "-runUploadUtils.java:41)>>上传失败");
                        onConfirmListener.onConfirm(null);
                    }

                }, null);


            } catch (JSONException e) {
                e.printStackTrace();
                LoadingDialogUtils.hide(context);
                onConfirmListener.onConfirm(null);
            }
            // The observer callback must return a value, so it returns null once the upload has
            // been started.
            return null;
        }));
    }

}

package com.wt.base_library.retrofit;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class CityUtil {
    /**
     * Streams the body into file in 2048-byte chunks and returns nothing. On an IOException the
     * partly written file is deleted, so no reader takes a truncated city file.
     */
    public static void writeToCityJson(ResponseBody body, File file) {
        byte[] data = new byte[2048];
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = body.byteStream();
            fos = new FileOutputStream(file);
            while (true) {
                int len = is.read(data);
                // read returns -1 only at end of stream. Other reads may fill fewer than 2048
                // bytes, so only the first len bytes are written.
                if (len == -1) {
                    break;
                }
                fos.write(data, 0, len);
            }
            fos.flush();
            Log.e("aaa","(CityUtil.java:25)=====>下载成功>" + file.getAbsolutePath());

        } catch (IOException e) {
            Log.e("aaa", "(CityUtil.java)=====>下载失败>" + file.getAbsolutePath(), e);
            file.delete();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }
}

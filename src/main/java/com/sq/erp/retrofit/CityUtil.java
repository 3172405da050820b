/*
 * Streams an OkHttp response body into a file in 2048-byte chunks and logs the outcome, deleting
 * the file when reading or writing throws.
 */
package com.sq.erp.retrofit;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class CityUtil {
    public static void writeToCityJson(ResponseBody body, File file){
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = body.byteStream();

            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            Log.e("aaa","(CityUtil.java:25)=====>下载成功>"+file.getAbsolutePath());
        } catch (IOException e) {
            Log.e("aaa", "(CityUtil.java)=====>下载失败>" + file.getAbsolutePath(), e);
            // Deleting here keeps a truncated file from being left on disk; the finally block
            // still closes both streams and ignores errors from closing.
            file.delete();
        } finally {
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
    }
}

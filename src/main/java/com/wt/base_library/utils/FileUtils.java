/*
 * Finds or creates the app's download folder, falling back to internal storage, and offers helpers
 * that name, size, read and delete files. The no-argument getDownloadFile relies on
 * BaseApplication.getContext() being ready. Helpers given an empty path or missing file answer
 * with "", 0 or false instead of throwing.
 */
package com.wt.base_library.utils;

import com.wt.base_library.BaseApplication;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件工具类: the app's download folder (city.json, compressed pictures) and small file helpers.
 */
public class FileUtils {

    /**
     * The app's download folder, created when missing: Download under the app's external files
     * folder, or download under its internal files folder when there is no external storage.
     */
    public static File getDownloadFile(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, and that selects
        // the internal fallback.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            // The mkdirs result is ignored; the caller gets the File either way.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The download folder of the running app (BaseApplication's context).
     */
    public static File getDownloadFile() {
        return getDownloadFile(BaseApplication.getContext());
    }

    /**
     * The file name at the end of a path or URL, without a query or fragment:
     * "http://host/files/city.json?v=2" gives "city.json".
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        // The query is cut first, then the fragment, and everything after the last '/' is kept.
        // With no '/' the whole remainder is returned, and a trailing '/' gives "".
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The size of a file in bytes; 0 when it does not exist.
     */
    public static long getFileSizes(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0L;
        }
        File file = new File(path);
        // isFile is false for folders and for missing paths, so both report 0.
        return file.isFile() ? file.length() : 0L;
    }

    /**
     * The whole file as UTF-8 text; "" when it is missing or cannot be read.
     */
    public static String readFileContent(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Bytes are collected first and decoded once at the end, so a multi-byte UTF-8
            // character split across two 8192-byte reads stays whole.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Deletes a file, or a folder with everything in it. Returns true when nothing is left at path.
     */
    public static boolean delFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    /**
     * Children are deleted depth-first before the folder itself, because a non-empty folder cannot
     * be deleted. Failures on single children are ignored and show up only in the final result.
     */
    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        // Also true when nothing existed at the path to begin with.
        return file.delete() || !file.exists();
    }
}

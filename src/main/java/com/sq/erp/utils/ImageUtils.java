/*
 * Shrinks a picture file into a JPEG in the download directory, at most 1280 pixels per side, and
 * fills a RecyclerView with images from a comma-separated string of URLs.
 */
package com.sq.erp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.nanchen.compresshelper.CompressHelper;
import com.sq.erp.MyApplication;
import com.wt.base_library.adapter.ImageAdapter;
import com.wt.base_library.utils.FileUtils;

import java.io.File;
import java.util.Arrays;

public class ImageUtils {

    /**
     * Quality is 102400000 divided by the source byte length, capped at 100: a 2048000-byte file
     * gives 50, while a 512000-byte file gives 200, capped to 100. Returns the compressed file's
     * path.
     */
    public static String compressPicture(String picturePath, String fileName) {
        File file;
        long fileLength = com.blankj.utilcode.util.FileUtils.getFileLength(picturePath);
        Log.e("sssss", "(ImageUtils.java:15)=====>>" + fileLength);
        file = new CompressHelper.Builder(MyApplication.getInstance())
                .setFileName(fileName)
                .setQuality(Integer.parseInt((102400000L / fileLength) + "") <= 100 ? Integer.parseInt((102400000L / fileLength) + "") : 100)// 设置压缩后文件质量，最高100
                .setCompressFormat(Bitmap.CompressFormat.JPEG)// 设置压缩后文件的格式
                .setMaxHeight(1280)// 设置压缩后的最大高度，单位是像素值
                .setMaxWidth(1280)// 设置压缩后的最大宽度，单位是像素值
                .setDestinationDirectoryPath(FileUtils.getDownloadFile().getAbsolutePath())// 设置输出的目录路径
                .build()
                .compressToFile(new File(picturePath));
        Log.e("aaaa", "-compressPicture(ImageUtils.java:26)>>" + com.blankj.utilcode.util.FileUtils.getFileLength(file.getPath()));
        return file.getPath();
    }

    /**
     * The context is cast to Activity, so it must be one; each comma-separated piece becomes one
     * list item, and a false isSet adds a false argument.
     */
    public static void setImageRv(Context context, String picUrl, RecyclerView recyclerView, boolean isSet) {
        String[] split = picUrl.split(",");
        if (isSet) {
            recyclerView.setAdapter(new ImageAdapter((Activity) context, Arrays.asList(split)));
        } else {
            recyclerView.setAdapter(new ImageAdapter((Activity) context, Arrays.asList(split), false));
        }

    }


}

/*
 * Compresses picture files with CompressHelper, names and saves images into a folder under the
 * public Pictures directory, and shows comma-separated image paths in a RecyclerView. The two
 * compressPicture overloads choose JPEG or caller-given quality differently: one derives a quality
 * once from the file size, the other steps quality down until the output fits a byte limit. Both
 * read BaseApplication.context. saveImageToGallery uses shardImageDirectory and buildImageName to
 * pick its target file, copies the stream there, and then asks the media scanner to index it.
 */
package com.wt.base_library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.nanchen.compresshelper.CompressHelper;
import com.wt.base_library.BaseApplication;
import com.wt.base_library.adapter.ImageAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class ImageUtils {

    public static String compressPicture(String orignFile, String fileName) {
        long size = com.blankj.utilcode.util.FileUtils.getFileLength(orignFile);
        Log.e("aaaa", "(ImageUtils.java:15)=====>>" + size);
        // Quality is 102,400,000 divided by the original size in bytes, capped at 100. For
        // example, a 2,048,000-byte file gets 50, while a 500,000-byte file computes 204 and is
        // capped to 100. A size of 0 makes the long division throw ArithmeticException. Output is
        // JPEG with each side at most 1280 pixels, written under the folder from
        // FileUtils.getDownloadFile.
        File newFile = new CompressHelper.Builder(BaseApplication.context).setFileName(fileName)
                .setQuality(Integer.parseInt("" + (100 * 1024 * 1000 / size)) <= 100 ? Integer.parseInt("" + (100 * 1024 * 1000 / size)) : 100)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)// 设置默认压缩为jpg格式
                .setMaxHeight(1280f)
                .setMaxWidth(1280f)
                .setDestinationDirectoryPath(FileUtils.getDownloadFile(BaseApplication.context).getAbsolutePath())
                .build()
                .compressToFile(new File(orignFile));
        Log.e("aaaa", "-compressPicture(ImageUtils.java:26)>>" + com.blankj.utilcode.util.FileUtils.getFileLength(newFile.getPath()));
        return newFile.getPath();
    }

    public static String compressPicture(String originFilePath, String fileName,
                                         Bitmap.CompressFormat format, int maxWidth,
                                         String destinationDirectoryPath,
                                         long maxSize) throws Exception {

        File newFile = null;
        long size = FileUtils.getFileSizes(originFilePath);
        int quality = 100;
        newFile = new File(originFilePath);
        // If the original already fits maxSize, its own path is returned untouched. Otherwise each
        // pass recompresses the original file, not the previous output, at 5 points lower quality:
        // 95, 90 and so on down to 20, at most 16 passes. At 20 the last output is returned even
        // if it is still larger than maxSize.
        while (size > maxSize) {
            quality = quality - 5;
            newFile = new CompressHelper.Builder(BaseApplication.context).setFileName(fileName)
                    .setQuality(quality)
                    .setCompressFormat(format)
                    .setMaxWidth(maxWidth)
                    .setDestinationDirectoryPath(destinationDirectoryPath)
                    .build()
                    .compressToFile(new File(originFilePath));
            size = FileUtils.getFileSizes(newFile.getAbsolutePath());
            if (quality==20){
                return newFile.getAbsolutePath();
            }
        }
        return newFile.getAbsolutePath();
    }

    /**
     * 加载图片路径列表到图片适配器显示
     *
     * @param imagePaths 图片地址
     * @param imagerv    图片现显示recycle控件
     * @param isdelte    是否允许删除
     */
    public static void setImageRv(Context context, String imagePaths, RecyclerView imagerv, boolean isdelte) {
        // String.split on "," turns an empty string into a single empty path. The context is cast
        // to Activity, so passing any other Context throws ClassCastException.
        String[] paths = imagePaths.split(",");
        if (isdelte) {
            // When deletion is allowed, the two-argument adapter constructor is used. The else
            // branch passes false as the extra argument.
            ImageAdapter itemAdapter = new ImageAdapter((Activity) context, Arrays.asList(paths));
            imagerv.setAdapter(itemAdapter);
        } else {
            ImageAdapter itemAdapter = new ImageAdapter((Activity) context, Arrays.asList(paths), false);
            imagerv.setAdapter(itemAdapter);
        }
    }


    /**
     * 得到图片名称
     */
    public static String buildImageName() {
        // The random part is 0 to 999 and is left-padded with zeros to four digits, so 7 becomes
        // 0007 and 123 becomes 0123. Two names made in the same millisecond clash only if they
        // draw the same number.
        String random = String.valueOf((int) (Math.random() * 1000));
        int length = random.length();
        for (int i = length; i < 4; i++) {
            random = "0" + random;
        }
        return DateUtils.longToStringByFormat(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss_SSS") + "_" + random;
    }

    /**
     * 得到应用图片本地存储路径
     */
    public static String shardImageDirectory() {
        // Returns the path of a wt subfolder inside the public Pictures directory of external
        // storage. The folder is not created here.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "wt";
    }

    /**
     * 将输入流保存成图片到本地并通知图库更新
     */
    public static String saveImageToGallery(Context context, InputStream in) {
        String imgPath = shardImageDirectory();
        File imgFolder = new File(imgPath);
        // mkdir creates only the wt level, not missing parents. If the folder is still absent,
        // opening the output stream throws FileNotFoundException, which the IOException catch
        // handles.
        if (!imgFolder.exists()) {
            imgFolder.mkdir();
        }
        // The .png extension is added whatever image format the stream actually holds.
        String imagName = buildImageName() + ".png";
        File f = new File(imgFolder, imagName);
        try {
            // 保存图片到sd卡
            FileOutputStream out = new FileOutputStream(f);
            // Copies in 1024-byte chunks until read returns -1, then closes both the caller's
            // input stream and the file.
            byte[] buffer = new byte[1024];
            while (true) {
                int len = in.read(buffer);
                if (len == -1) {
                    break;
                }
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();

            // 更新系统图库
            Uri localUri = Uri.fromFile(f);
            // Broadcasts the media scanner action with the file Uri so gallery apps can index the
            // new image, and returns the absolute path only after that.
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
            context.sendBroadcast(localIntent);
            return f.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, so the caller gets an empty string instead of a path.
        return "";
    }
}

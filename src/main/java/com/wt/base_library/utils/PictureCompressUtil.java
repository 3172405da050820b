/*
 * compressByQuality either copies a small file unchanged or rebuilds it. To rebuild, it decodes
 * through decode (subsampled, then turned upright by readRotation), re-encodes as JPEG at falling
 * quality in memory, and saves with write. write creates missing parent folders, so outPath's
 * folder need not exist.
 */
package com.wt.base_library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片压缩: lowers the JPEG quality of a picture until the file fits a size limit.
 */
public class PictureCompressUtil {

    /** Pictures with a longer side above this are read at a lower sample size to save memory. */
    private static final int MAX_SIDE = 4096;

    /**
     * Writes imgPath to outPath as a JPEG of at most maxSizeKb kilobytes, lowering the quality in
     * steps of 10 (not below 10, so a very large picture may stay above the limit). A picture
     * already within the limit is copied as it is. The picture is turned upright by its EXIF
     * orientation, because the new file has no EXIF data. imgPath and outPath may be the same
     * file; with needsDelete the source is deleted afterwards (when it is another file).
     *
     * @throws IOException when the picture cannot be read or the result cannot be written
     */
    public static void compressByQuality(String imgPath, String outPath, int maxSizeKb, boolean needsDelete) throws IOException {
        File src = new File(imgPath);
        if (!src.isFile()) {
            throw new IOException("no such file: " + imgPath);
        }
        File out = new File(outPath);
        boolean samePath = src.getAbsolutePath().equals(out.getAbsolutePath());
        // Multiplying by 1024L keeps the product a long, so a large maxSizeKb cannot overflow int;
        // 200 gives 204800 bytes.
        long limit = maxSizeKb * 1024L;

        // The test uses the file's size on disk, so a file within the limit keeps its format and
        // EXIF data.
        if (src.length() <= limit) {
            if (!samePath) {
                copy(src, out);
            }
        } else {
            Bitmap bitmap = decode(imgPath);
            if (bitmap == null) {
                throw new IOException("not a picture: " + imgPath);
            }
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Quality steps through 100, 90 and so on down to 10, stopping at the first
                // encoding within the limit, so at most ten encodings run.
                int quality = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                while (bytes.size() > limit && quality > 10) {
                    quality -= 10;
                    bytes.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                }
                // Writing happens only after decoding and all encodings, which is why imgPath and
                // outPath may be the same file.
                write(bytes.toByteArray(), out);
            } finally {
                // recycle in finally frees the pixel memory even when writing throws.
                bitmap.recycle();
            }
        }
        // Skipped when the paths match, since the source has become the output.
        if (needsDelete && !samePath) {
            src.delete();
        }
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only pass reads width and height without allocating pixels. For a file that
        // is not a picture, they come back negative, so the sample stays 1 and the real decode
        // returns null.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longer side divided by it is at most 4096: a 10000-pixel
        // side tries 2 (5000, too big), then settles on 4 (2500).
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options turn inJustDecodeBounds off so real pixels are decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = readRotation(path);
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 and 270 degrees width and height swap: 4000x3000 becomes 3000x4000.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the same object; recycling it then would destroy the result.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private static int readRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the three plain rotations are handled; mirrored orientations and unreadable
            // EXIF count as 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            // The whole file is buffered in memory and handed to write, which also creates missing
            // parent folders.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            write(bytes.toByteArray(), to);
        } finally {
            in.close();
        }
    }

    private static void write(byte[] data, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream os = new FileOutputStream(to);
        try {
            os.write(data);
            os.flush();
        } finally {
            os.close();
        }
    }
}

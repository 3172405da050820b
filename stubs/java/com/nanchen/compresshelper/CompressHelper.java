// Stand-in for CompressHelper (com.nanchen.compresshelper), written for this project because the
// real library can't be had or can't run on the JVM host. It decodes the image, scales it down to
// fit the maximum size and writes it with the chosen format and quality.
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CompressHelper {
    private final Context context;
    private final float maxWidth;
    private final float maxHeight;
    private final int quality;
    private final Bitmap.CompressFormat format;
    private final String fileName;
    private final String destinationDirectoryPath;

    private CompressHelper(Builder builder) {
        context = builder.context;
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        quality = builder.quality;
        format = builder.format;
        fileName = builder.fileName;
        destinationDirectoryPath = builder.destinationDirectoryPath;
    }

    /**
     * Returns the compressed copy, or the file itself when it can't be decoded as an image.
     */
    public File compressToFile(File file) {
        Bitmap source = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (source == null) {
            return file;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        float ratio = 1f;
        if (maxWidth > 0 && width > maxWidth) {
            ratio = Math.min(ratio, maxWidth / width);
        }
        if (maxHeight > 0 && height > maxHeight) {
            ratio = Math.min(ratio, maxHeight / height);
        }
        Bitmap scaled = source;
        if (ratio < 1f) {
            scaled = Bitmap.createScaledBitmap(source,
                    Math.max(1, Math.round(width * ratio)), Math.max(1, Math.round(height * ratio)), true);
        }

        File directory = destinationDirectoryPath != null ? new File(destinationDirectoryPath) : context.getCacheDir();
        directory.mkdirs();
        String name = fileName;
        if (name == null) {
            name = file.getName();
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }
        }
        File target = new File(directory, name + extension(format));
        try (OutputStream out = new FileOutputStream(target)) {
            scaled.compress(format, quality, out);
        } catch (IOException e) {
            throw new RuntimeException("can't write " + target, e);
        } finally {
            if (scaled != source) {
                scaled.recycle();
            }
            source.recycle();
        }
        return target;
    }

    private static String extension(Bitmap.CompressFormat format) {
        if (format == Bitmap.CompressFormat.PNG) {
            return ".png";
        }
        if (format == Bitmap.CompressFormat.JPEG) {
            return ".jpg";
        }
        return ".webp";
    }

    public static class Builder {
        private final Context context;
        private float maxWidth;
        private float maxHeight;
        private int quality = 80;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        private String fileName;
        private String destinationDirectoryPath;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            this.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public CompressHelper build() {
            return new CompressHelper(this);
        }
    }
}

/*
 * Static helpers that load a bitmap from a content URI, scale it to a bound while keeping its
 * aspect ratio, and decode a byte array at a reduced power-of-two sample size.
 */
package com.velvebex.curvetextonphoto.FilterModule.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * Bitmap helpers to load, scale and decode sampled bitmaps
 */

@SuppressLint({"WrongConstant", "ResourceType"})
public class BitmapUtils {

    // Rounds the ratio down to an integer and then to a power of two, with 1 as the floor. For
    // example, 5.7 gives 5 and then 4, and 0.5 gives 0 and then 1.
    private static int calculateInSampleSize(double ratio) {
        int isize = (int) Math.floor(ratio);
        isize = Integer.highestOneBit(isize);
        if (isize == 0) {
            return 1;
        } else {
            return isize;
        }
    }


    public static Bitmap loadBitmapFromUri(Context context, Uri uri) {
        Bitmap bitmap;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap img, int boundX, int boundY) {
        if (boundY <= 0 || boundX <= 0) return img;

        final float aspect = (float) img.getWidth() / img.getHeight();

        int width;
        int height;

        // For a 400 by 200 image and a 128 by 128 bound, this ratio is 1, so the width is 128 and
        // the height is 128 / 2.0 = 64.
        if (boundX / (float) boundY > 1) {
            width = (int) (boundY * aspect);
            height = boundY;
        } else {
            width = boundX;
            height = (int) (boundX / aspect);
        }
        return Bitmap
                .createScaledBitmap(img, width, height, true);
    }

    public static Bitmap decodeSampledBitmap(byte[] data,
                                             int reqWidth, int reqHeight) {

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight. If either is -1, the data could not
        // be decoded and null is returned.
        opt.inJustDecodeBounds = true;
        opt.inDither = true;
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeByteArray(data, 0, data.length, opt);

        if ((opt.outWidth != -1) && (opt.outHeight != -1)) {
            int max = opt.outWidth;
            if (opt.outHeight > opt.outWidth) {
                max = opt.outHeight;
            }
            double ratio = 1.00;
            // For a 4000 by 3000 image with both requested sizes set to 1000, max is 4000 and the
            // ratio is 4, which gives a sample size of 4.
            if (max > reqWidth) {
                ratio = max / reqHeight;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = calculateInSampleSize(ratio);
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }

        return null;
    }
}

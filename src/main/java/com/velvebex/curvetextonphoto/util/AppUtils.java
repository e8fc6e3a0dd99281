/*
 * Static helpers that load bitmaps, typefaces and file listings from the app's assets, read and
 * clear a saved text style in the activity's private preferences, resolve a media Uri to a file
 * path, show the soft keyboard, and locate a centered image inside an ImageView. loadTextStyle and
 * clearTextStyle use the same four preference keys, so a renamed key must change in both. The
 * methods share no state.
 */
package com.velvebex.curvetextonphoto.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.velvebex.curvetextonphoto.sticker.TextStyle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint({"WrongConstant", "ResourceType"})
public class AppUtils {

    public static Bitmap loadAssetBitmap(Activity context, String path, String fileName) {
        // If opening fails the stream stays null and decoding still runs.
        // BitmapFactory.decodeStream returns null for a null stream, so a missing asset yields a
        // null bitmap instead of an exception.
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(path + "/" + fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Typeface loadTypeface(Context context, String fontName) {
        // The font name maps to an asset path. For example, "Crayon" becomes fonts/Crayon.ttf.
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf");
    }

    public static TextStyle loadTextStyle(Activity context) {
        TextStyle style = new TextStyle();
        // getPreferences reads a file private to this activity, so a style saved from a different
        // activity is not seen here.
        SharedPreferences sharedPref = context.getPreferences(Context.MODE_PRIVATE);

        String typefaceName = sharedPref.getString("key typeface", null);
        // Missing keys fall back to a null typeface, size 0, color 0 (fully transparent black) and
        // glow 0.
        float size = sharedPref.getFloat("key size text", 0);
        int color = sharedPref.getInt("key color text", 0);
        int glow = sharedPref.getInt("key glow text", 0);

        style.setTypeface(typefaceName);
        style.setSize(size);
        style.setColor(color);
        style.setGlow(glow);

        return style;
    }

    public static String getPathFromUri(Context context, Uri imageUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // The result is the DATA column of the first row. The finally block closes the cursor
            // even when a lookup throws.
            cursor = context.getContentResolver().query(imageUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static ArrayList<String> listAssets(Activity activity, String path){
        try {
            // list returns bare file names, not full paths. On an IOException the method returns
            // null, so callers must check for it.
            String[] allFileNames = activity.getResources().getAssets().list(path);
            return new ArrayList<>(Arrays.asList(allFileNames));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void showKeyboard(EditText editText, Context context) {
        editText.requestFocus();
        // Focus is requested before toggleSoftInput so that the keyboard attaches to this field.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);

        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

    }

    public static int[] getImageBounds(ImageView imageView) {
        // The result layout is [left, top, width, height] in view pixels. All four values stay 0
        // when the view or its drawable is null.
        int[] imageBounds = new int[4];
        if (imageView != null) {
            if (imageView.getDrawable() != null) {
                // Get image dimensions

                // Get image matrix values and place them in an array
                float[] values = new float[9];
                imageView.getImageMatrix().getValues(values);

                // Extract the scale values using the constants (if aspect ratio maintained, scaleX == scaleY)
                float scaleX = values[Matrix.MSCALE_X];
                float scaleY = values[Matrix.MSCALE_Y];

                // Get the drawable (could also get the bitmap behind the drawable and getWidth/getHeight)
                Drawable drawable = imageView.getDrawable();
                int origW = drawable.getIntrinsicWidth();
                int origH = drawable.getIntrinsicHeight();
                // Calculate the actual dimensions
                int actW = Math.round(origW * scaleX);
                // For example, a 1000×500 drawable at scale 0.5 gives an on-screen size of
                // 500×250.
                int actH = Math.round(origH * scaleY);

                imageBounds[2] = actW;
                imageBounds[3] = actH;

                // Get image position
                // We assume that the image is centered into ImageView
                int imgViewW = imageView.getWidth();
                int imgViewH = imageView.getHeight();

                int top = (imgViewH - actH)/2;
                // Continuing the example in a 600×400 view: left = (600−500)/2 = 50 and top =
                // (400−250)/2 = 75. Integer division drops any odd half pixel.
                int left = (imgViewW - actW)/2;

                imageBounds[0] = left;
                imageBounds[1] = top;
            }
        }

        return imageBounds;
    }

    public static int toDp (Context context, float pixel) {
        // Divides pixels by the screen density, so 300 px at density 2.0 gives 150. The int cast
        // truncates, so 301 px also gives 150.
        return (int) (pixel / context.getResources().getDisplayMetrics().density);
    }

    public static void clearTextStyle(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        // Each key is removed in its own synchronous commit. After this runs, loadTextStyle
        // returns the defaults.
        sharedPref.edit().remove("key typeface").commit();
        sharedPref.edit().remove("key size text").commit();
        sharedPref.edit().remove("key color text").commit();
        sharedPref.edit().remove("key glow text").commit();
    }
}

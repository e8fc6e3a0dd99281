package com.velvebex.curvetextonphoto;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velvebex.curvetextonphoto.Activity.CurveTextOnPhotoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Starts the editor as the quotes screen does: with a photo's Uri, its AsyncTasks run inline. */
public final class EditorSupport {
    private EditorSupport() {
    }

    public static void resetState() {
        CurveTextState.text = null;
        CurveTextState.inputUri = null;
        CurveTextState.finishOnBack = false;
        CurveTextState.pendingClick = false;
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /** A 200x100 red PNG in the app's cache folder. */
    public static Uri photo() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    public static CurveTextOnPhotoActivity startEditor(Uri photo) {
        CurveTextOnPhotoActivity activity = Robolectric.buildActivity(CurveTextOnPhotoActivity.class,
                new Intent().setData(photo)).setup().get();
        idle();
        return activity;
    }

    /** One finger's event at (x, y), dispatched as the window would. */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Runs what the main thread has due, and a frame's layout. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}

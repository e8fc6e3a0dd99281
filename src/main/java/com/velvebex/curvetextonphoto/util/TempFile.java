/*
 * Holds one relative JPEG path under Temp/, named from the system uptime in milliseconds at class
 * load. The name therefore stays the same for the life of the process.
 */
package com.velvebex.curvetextonphoto.util;

import android.os.SystemClock;

public class TempFile {
    public static String path = "Temp/" + SystemClock.elapsedRealtime() + ".jpg";
}

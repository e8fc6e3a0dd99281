package com.velvebex.curvetextonphoto;

import android.net.Uri;

/**
 * What the start screen, the quotes screen and the editor hand each other.
 */
public class CurveTextState {
    /** The text typed or picked on the quotes screen, read by the editor. */
    public static String text;
    /** The photo picked on the start screen, which the quotes screen opens the editor with. */
    public static Uri inputUri;
    /** True when the editor opened the quotes screen, so that it finishes back to the editor. */
    public static boolean finishOnBack;
    /** Set by done in the editor: back from the quotes screen it goes on to the shape and edit tabs. */
    public static boolean pendingClick;
}

package com.velvebex.curvetextonphoto;

import android.graphics.Typeface;

import com.velvebex.curvetextonphoto.Activity.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Links, share text and the menu font of the More apps screen.
 */
public class AppConstants {
    /** Loaded from fontPath by MoreAppActivity. */
    public static Typeface typeface;
    public static String fontPath = "fonts/STREETSCRIPTREDUX.ttf";
    public static String appLink = "https://play.google.com/store/apps/details?id=com.velvebex.curvetextonphoto";
    public static String moreAppsLink = "https://play.google.com/store/search?q=com.velvebex&c=apps";
    public static String shareMessage = "Write curved text on your photos: ";

    /** The apps that the More apps grid shows; with no published list to hand, this app's own entry. */
    public static List<AppInfo> getMoreApps() {
        List<AppInfo> apps = new ArrayList<>();
        apps.add(new AppInfo("Curve Text", R.mipmap.ic_launcher, appLink));
        return apps;
    }
}

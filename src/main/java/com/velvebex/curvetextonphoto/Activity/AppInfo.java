package com.velvebex.curvetextonphoto.Activity;

/**
 * One entry of the More apps grid.
 */
public class AppInfo {
    final String name;
    final int icon;
    final String link;

    public AppInfo(String name, int icon, String link) {
        this.name = name;
        this.icon = icon;
        this.link = link;
    }
}

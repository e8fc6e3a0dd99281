/*
 * Defines three sticker categories, each tied to a fixed folder name that getFolder returns
 * unchanged.
 */
package com.velvebex.curvetextonphoto.sticker;

public enum StickerType {

    FREE("sticker_free"), QUOTES("sticker_quotes"), FONTS("sticker_fonts");

    private String folder;

    StickerType(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }
}

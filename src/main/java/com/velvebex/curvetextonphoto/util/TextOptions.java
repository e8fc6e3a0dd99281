/*
 * Static option tables for text editing: colors with matching display names, font names, and shape
 * icon resource ids. colors and colorNames are paired by index and both hold 22 entries, so an
 * entry added to or removed from one must be matched in the other. The arrays are public and
 * mutable, so any code can change them for the whole process.
 */
package com.velvebex.curvetextonphoto.util;

import android.graphics.Color;

import com.velvebex.curvetextonphoto.R;

public class TextOptions {
    /**
     * Index 0 is transparent and is labeled "Normal" in colorNames. The first nine entries use
     * Color constants and the rest are parsed from hex strings when the class loads.
     */
    public static Integer[] colors = {
            Color.TRANSPARENT,
            Color.BLACK,
            Color.BLUE,
            Color.CYAN,
            Color.MAGENTA,
            Color.RED,
            Color.GREEN,
            Color.WHITE,
            Color.YELLOW,
            Color.parseColor("#E91E63"),
            Color.parseColor("#9C27B0"),
            Color.parseColor("#673AB7"),
            Color.parseColor("#3F51B5"),
            Color.parseColor("#03A9F4"),
            Color.parseColor("#009688"),
            Color.parseColor("#795548"),
            Color.parseColor("#CDDC39"),
            Color.parseColor("#FFC107"),
            Color.parseColor("#FF9800"),
            Color.parseColor("#FF5722"),
            Color.parseColor("#9E9E9E"),
            Color.parseColor("#607D8B")
    };

    /**
     * When passed to AppUtils.loadTypeface, each entry becomes fonts/<name>.ttf with its case and
     * spaces kept. For example, "Blackout Sunrise" becomes fonts/Blackout Sunrise.ttf.
     */
    public static String[] fontNames = {
            "Abode",
            "STREETSCRIPTREDUX",
            "alecxander",
            "Amadeus",
            "ArgosOngoing",
            "BeautifulEveryTime",
            "BlackChancery",
            "BlueberryMuffins",
            "Blackout Sunrise",
            "bruxi",
            "CallMeMaybe",
            "CabinSketch-Bold",
            "Codystar-Regular",
            "Carousel",
            "ChalkHand",
            "ChantelliAntiqua",
            "CharmingExpanded",
            "CheekyRabbit",
            "CiderScript",
            "CinnamonCake",
            "Crayon",
            "Dartangnon",
            "Didot",
            "Eater-Regular",
            "EmilysCandy-Regular",
            "Ewert-Regular",
            "FiolexGirl",
            "Geotica",
            "Gladifilthefte",
            "helveticaneuelight",
            "HeraBig",
            "Kaileen",
            "Lavanderia",
            "LovePassion",
            "LoveYaLikeASister",
            "Lovingyou",
            "Netmuc",
            "OngDo",
            "Pepita",
            "RixLoveFool",
            "ACaslonPro",
            "Thuphap",
            "TimeNewRoman",
            "UmakeMeSmile",
            "Valentine",
            "YouMakeMeSmile"
    };

    /**
     * Parallel to colors: colorNames[i] labels colors[i]. For example, index 9, the #E91E63 entry,
     * is labeled "Pink".
     */
    public static String[] colorNames = {
            "Normal",
            "Black",
            "Blue",
            "Cyan",
            "Magenta",
            "Red",
            "Green",
            "White",
            "Yellow",
            "Pink",
            "Purple",
            "Deep Purple",
            "Indigo",
            "Light Blue",
            "Teal",
            "Brown",
            "Lime",
            "Amber",
            "Orange",
            "Deep Orange",
            "Grey",
            "Blue Grey"
    };

    /**
     * The order here does not follow the icon numbering: index 0 is icon7 and index 6 is icon1.
     * Any index used with this array refers to its position here.
     */
    public static Integer[] shapeIcons = {
            R.mipmap.icon7,
            R.mipmap.icon8,
            R.mipmap.icon3,
            R.mipmap.icon4,
            R.mipmap.icon5,
            R.mipmap.icon6,
            R.mipmap.icon1,
            R.mipmap.icon2
    };
}

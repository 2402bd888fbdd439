/*
 * Public static strings shared across the app: eighteen category codes from "21" to "38", a
 * hotline phone number and twenty display labels. None are final, so any code can reassign them at
 * runtime and later readers see the new value.
 */
package com.weltelix.kangzhiskindoctor.util;

public final class SkinConstants
{

    /**
     * No instance state exists; every member is static, so constructing one is never needed.
     */
    public SkinConstants()
    {
    }

    /**
     * Each category field holds its own number as text, e.g. category21 is "21", so name and value
     * must be kept in step when edited.
     */
    public static String category21 = "21";
    public static String category22 = "22";
    public static String category23 = "23";
    public static String category24 = "24";
    public static String category25 = "25";
    public static String category26 = "26";
    public static String category27 = "27";
    public static String category28 = "28";
    public static String category29 = "29";
    public static String category30 = "30";
    public static String category31 = "31";
    public static String category32 = "32";
    public static String category33 = "33";
    public static String category34 = "34";
    public static String category35 = "35";
    public static String category36 = "36";
    public static String category37 = "37";
    public static String category38 = "38";
    public static String hotlinePhone = "10000000000";
    /**
     * Labels are numbered label01 to label20 and stored as escaped Unicode text.
     */
    public static String label01 = "\u75e4\u75ae";
    public static String label02 = "\u80ce\u8bb0";
    public static String label03 = "\u76ae\u80a4\u7f8e\u5bb9";
    public static String label04 = "\u7ea2\u8840\u4e1d";
    public static String label05 = "\u76ae\u708e\u6e7f\u75b9";
    public static String label06 = "\u8368\u9ebb\u75b9";
    public static String label07 = "\u96c0\u6591";
    public static String label08 = "\u9ec4\u8910\u6591";
    public static String label09 = "\u8001\u5e74\u6591";
    public static String label10 = "\u75a4\u75d5";
    public static String label11 = "\u8131\u53d1";
    public static String label12 = "\u7070\u6307\u7532";
    public static String label13 = "\u9c7c\u9cde\u75c5";
    public static String label14 = "\u767d\u765c\u98ce";
    public static String label15 = "\u94f6\u5c51\u75c5";
    public static String label16 = "\u4e2d\u533b\u79d1";
    public static String label17 = "\u76ae\u80a4\u7efc\u5408";
    public static String label18 = "\u6027\u75c5";
    public static String label19 = "\u5f69\u8679\u95e8\u8bca";
    public static String label20 = "\u8fc7\u654f";
}

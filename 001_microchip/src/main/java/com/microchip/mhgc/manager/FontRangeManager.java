package com.microchip.mhgc.manager;

/**
 * Holds the root folder below which the predefined font glyph ranges are looked up (the plug-in
 * jar's folder in IDE mode).
 */
public class FontRangeManager {

    /**
     * Null until initialize runs. Each call replaces the previous path.
     */
    private static String rootPath;

    public static void initialize(String path) {
        rootPath = path;
    }
}

package com.microchip.mhgc.asset;

import com.microchip.utils.gac.GACListener;
import com.microchip.utils.gac.GACState;

/**
 * Holds the asset library state of the open design: images, fonts, binaries, strings, palette and
 * memory locations.
 */
public class AssetManager {

    public static class Listener extends GACListener {
    }

    private static GACState state;

    public static void initialize() {
        state = new GACState();
    }

    public static GACState getState() {
        return state;
    }

    public static void destroy() {
        state = null;
    }
}

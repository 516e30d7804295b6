/*
 * Holds constants and small enums shared across the designer package: manipulator handle size,
 * coordinate spaces, the eight corner and edge-midpoint positions of a rectangle, orientation,
 * screen background type, bit depths, pixel formats, and a mutable hue/saturation/brightness
 * holder.
 */
package com.microchip.mhgc;

/**
 * This is for package-level defined enumerations that don't belong to any other class
 */
public class Designer {
    public static final int primitiveManipulatorDiameter = 10;
    /**
     * Integer division gives 5 for the diameter of 10; an odd diameter would drop its remainder.
     */
    public static final int primitiveManipulatorRadius = primitiveManipulatorDiameter / 2;

    public static enum CoordinateSpace {Component, Screen}
    public static enum RectanglePoint {
        TopLeft,
        TopMiddle,
        TopRight,
        MiddleLeft,
        MiddleRight,
        BottomLeft,
        BottomMiddle,
        BottomRight
    }
    public static enum Orientation {Horizontal, Vertical}

    public static class HSB {
        public float hue;
        public float saturation;
        public float brightness;
    }

    public static enum ScreenBackgroundType {
        Color,
        Scheme
    }

    public static enum ColorDepth {
        BPP_1,
        BPP_4,
        BPP_8,
        BPP_16,
        BPP_24,
        BPP_32
    }

    public static enum ColorMode {
        GS_8,
        RGB_332,
        RGB_565,
        RGBA_5551,
        RGB_888,
        RGBA_8888,
        ARGB_8888
    }


}

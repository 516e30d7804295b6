package com.microchip.mhgc;

public class Designer {

    /**
     * Selects whether coordinates are relative to a component or to the screen.
     */
    public enum CoordinateSpace {
        Component,
        Screen,
    }

    /**
     * An enumeration listing each of the 8 possible anchor points
     * on a rectangle
     */
    public enum RectanglePoint {
        TopLeft,
        TopMiddle,
        TopRight,
        MiddleLeft,
        MiddleRight,
        BottomLeft,
        BottomMiddle,
        BottomRight,
    }

    /**
     * The diameter is twice primitiveManipulatorRadius; change the two values together.
     */
    public static final int primitiveManipulatorDiameter = 10;
    public static final int primitiveManipulatorRadius = 5;

    public enum Orientation {
        Horizontal,
        Vertical,
    }

    /**
     * Storage object for Hue/Saturation/Brightness color values
     */
    public static class HSB {
        public float hue;
        public float saturation;
        public float brightness;
    }

    /**
     * Color depth values
     */
    public enum ColorDepth {
        BPP_1,
        BPP_4,
        BPP_8,
        BPP_16,
        BPP_24,
        BPP_32, 
    }

    /**
     * Color modes
     */
    public enum ColorMode {
        GS_8,
        RGB_332,
        RGB_565,
        RGBA_5551,
        RGB_888,
        RGBA_8888,
        ARGB_8888,
    }
}

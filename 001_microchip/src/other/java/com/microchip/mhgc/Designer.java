/*
 * Shared constants and enums for the composer: the manipulator handle size, color depths and color
 * modes, fill styles, background kinds, orientation and alignments, rectangle handle points and
 * coordinate spaces, plus a mutable HSB color holder.
 */
package com.microchip.mhgc;

public class Designer {
    static public final int primitiveManipulatorDiameter = 10;
    /**
     * Uses integer division: 10 / 2 gives 5, and an odd diameter such as 11 would also give 5.
     */
    static public final int primitiveManipulatorRadius = primitiveManipulatorDiameter / 2;

    public enum ColorDepth {
        BPP_1,
        BPP_4,
        BPP_8,
        BPP_16,
        BPP_24,
        BPP_32
    }

    public enum ScreenBackgroundType {
        Color,
        Scheme
    }

    public enum BackgroundType {
        None,
        Color
    }

    public enum ColorMode {
        GS_8,
        RGB_332,
        RGB_565,
        RGBA_5551,
        RGB_888,
        RGBA_8888,
        ARGB_8888
    }

    public enum FillStyle {
        None,
        Color,
        Alpha_Color,
        Gradient_Down,
        Gradient_Up,
        Gradient_Right,
        Gradient_Left,
        Gradient_Double_Ver,
        Gradient_Double_Hor
    }

    public static class HSB {
        public float hue;
        public float saturation;
        public float brightness;
    }

    public enum Orientation {
        Horizontal,
        Vertical
    }

    public enum VAlignment {
        Top,
        Center,
        Bottom
    }

    public enum HAlignment {
        Left,
        Center,
        Right
    }

    /**
     * Eight handle positions, made up of the four corners and the four edge midpoints, with no
     * center point.
     */
    public enum RectanglePoint {
        TopLeft,
        TopMiddle,
        TopRight,
        MiddleLeft,
        MiddleRight,
        BottomLeft,
        BottomMiddle,
        BottomRight
    }

    public enum CoordinateSpace {
        Component,
        Screen
    }
}

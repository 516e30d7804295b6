/*
 * A picker for the ARGB_8888 mode, with four spinners for red, green, blue and alpha in that
 * order.
 */
package com.microchip.mhgc.colorpicker;

import com.microchip.mhgc.Designer;

/**
 * Colour picker for the ARGB_8888 colour mode.
 */
@SuppressWarnings("serial")
public class ColorPickerDialog_ARGB8888 extends ColorPickerDialog {

    public ColorPickerDialog_ARGB8888(int red, int green, int blue, int alpha) {
        super(Designer.ColorMode.ARGB_8888, red, green, blue, alpha);
    }
}

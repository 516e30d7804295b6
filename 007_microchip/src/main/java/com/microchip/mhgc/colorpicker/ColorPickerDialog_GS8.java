/*
 * A grayscale picker with a single Intensity spinner; getIntensity reads that spinner's current
 * value.
 */
package com.microchip.mhgc.colorpicker;

import com.microchip.mhgc.Designer;

/**
 * Colour picker for the GS_8 colour mode.
 */
@SuppressWarnings("serial")
public class ColorPickerDialog_GS8 extends ColorPickerDialog {

    public ColorPickerDialog_GS8(int intensity) {
        super(Designer.ColorMode.GS_8, intensity);
    }

    public int getIntensity() {
        return getValue(0);
    }
}

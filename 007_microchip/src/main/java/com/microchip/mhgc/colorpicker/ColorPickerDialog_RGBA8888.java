package com.microchip.mhgc.colorpicker;

import com.microchip.mhgc.Designer;

/**
 * Colour picker for the RGBA_8888 colour mode.
 */
@SuppressWarnings("serial")
public class ColorPickerDialog_RGBA8888 extends ColorPickerDialog {

    /**
     * Four values add an alpha spinner, so the picked colour keeps its alpha.
     */
    public ColorPickerDialog_RGBA8888(int red, int green, int blue, int alpha) {
        super(Designer.ColorMode.RGBA_8888, red, green, blue, alpha);
    }
}

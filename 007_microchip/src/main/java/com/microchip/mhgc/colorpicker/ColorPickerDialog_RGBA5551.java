package com.microchip.mhgc.colorpicker;

import com.microchip.mhgc.Designer;

/**
 * Colour picker for the RGBA_5551 colour mode.
 */
@SuppressWarnings("serial")
public class ColorPickerDialog_RGBA5551 extends ColorPickerDialog {

    /**
     * Four values add an alpha spinner limited to the mode's alpha maximum.
     */
    public ColorPickerDialog_RGBA5551(int red, int green, int blue, int alpha) {
        super(Designer.ColorMode.RGBA_5551, red, green, blue, alpha);
    }
}

package com.microchip.mhgc.colorpicker;

import com.microchip.mhgc.Designer;

/**
 * Colour picker for the RGB_332 colour mode.
 */
@SuppressWarnings("serial")
public class ColorPickerDialog_RGB332 extends ColorPickerDialog {

    /**
     * Three values give red, green and blue spinners, with no alpha.
     */
    public ColorPickerDialog_RGB332(int red, int green, int blue) {
        super(Designer.ColorMode.RGB_332, red, green, blue);
    }
}

package com.microchip.mhgc.colorpicker;

import com.microchip.mhgc.Designer;

/**
 * Colour picker for the RGB_888 colour mode.
 */
@SuppressWarnings("serial")
public class ColorPickerDialog_RGB888 extends ColorPickerDialog {

    /**
     * Three values give red, green and blue spinners, with no alpha.
     */
    public ColorPickerDialog_RGB888(int red, int green, int blue) {
        super(Designer.ColorMode.RGB_888, red, green, blue);
    }
}

/*
 * Preference page with ID "Color Settings" that builds a new ColorPreferenceView on each getView
 * call.
 */
package com.microchip.mhgc.preferences;

import javax.swing.JPanel;

public class ColorPreferenceObject extends PreferenceObject
{
    public ColorPreferenceObject()
    {
        super("Color Settings");
    }

    @Override
    public JPanel getView() 
    {
        return new ColorPreferenceView();
    }
    
    
}

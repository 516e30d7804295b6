/*
 * Preference page with ID "General" that builds a new GeneralPreferenceView on each getView call.
 */
package com.microchip.mhgc.preferences;

import javax.swing.JPanel;

public class GeneralPreferenceObject extends PreferenceObject
{
    public GeneralPreferenceObject()
    {
        super("General");
    }

    @Override
    public JPanel getView() 
    {
        return new GeneralPreferenceView();
    }
    
    
}

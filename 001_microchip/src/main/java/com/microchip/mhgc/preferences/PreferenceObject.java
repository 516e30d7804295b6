/*
 * Base for preference pages: an ID fixed at construction, plus an abstract getView that supplies
 * the page's Swing panel.
 */
package com.microchip.mhgc.preferences;

import javax.swing.JPanel;

public abstract class PreferenceObject
{
    private final String id;

    public PreferenceObject(String id)
    {
        this.id = id;
    }

    public String getID()
    {
        return id;
    }

    public abstract JPanel getView();
}

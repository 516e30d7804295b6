/*
 * Abstract source of one object type: it supplies naming metadata and creates objects on a screen.
 */
package com.microchip.mhgc.object;

import com.microchip.mhgc.clipboard.Clipboard;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;

public abstract class ObjectFactory
{
    public abstract String getType();
    public abstract String getVariableName();
    public abstract String getPrettyName();
    public abstract String getIcon();
    public abstract String getHelpIndex();
    
    public abstract BaseObject createObject(Screen scr);
    
    /**
     * Tries the type's variable name followed by 1, 2, and so on, skipping any name used on a
     * screen or waiting on the clipboard.
     */
    public String getNextAvailableName()
    {
        int idx = 1;
        String name = getVariableName() + idx;
        while (ScreenManager.getObjectByName(name) != null || Clipboard.hasObjectToPasteWithName(name))
        {
            idx++;
            name = getVariableName() + idx;
        }
        return name;
    }
}

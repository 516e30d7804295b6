package com.microchip.mhgc.plugin;

import com.microchip.mhgc.DesignerManager;

public class InternalObjectLoader 
{
    /**
     * Only touches the tool box window so it gets created.
     */
    public static void load()
    {
        // Touches the tool box window so it gets created.
        DesignerManager.getToolBoxWindow();
    }
}

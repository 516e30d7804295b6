package com.microchip.mhgc.manager;

import com.microchip.mh3.database.Database;
import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.log.Log;

/**
 * Checks the host project's graphics library setting before a design is imported.
 */
public class HConfigManager {

    /**
     * In the host the graphics library is the "gfx_hal" component; a standalone design has no
     * host project to check.
     */
    public static void checkGFXLibraryFlag() {
        if (DesignerManager.getApplicationMode() != DesignerManager.ApplicationMode.IDE)
            return;
        if (Database.get().getComponentManager().getActiveComponent("gfx_hal") == null)
            Log.write("Composer", Log.Severity.Warning,
                    "The graphics library component is not active in this project; add it before generating code.");
    }
}

/*
 * A command named "mhgc", invoked as "composer", whose execution ignores its arguments and calls
 * DesignerManager.show.
 */
package com.microchip.mhc.plugin.mhgc;

import com.microchip.mhc.execute.Execute;
import com.microchip.mhgc.manager.DesignerManager;

import java.util.List;

public class MHGCCommand extends Execute.Command {
    public String getName() {
        return "mhgc";
    }

    public String getCommand() {
        return "composer";
    }

    public void exec(List<String> args) {
        DesignerManager.show();
    }
}

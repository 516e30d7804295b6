/*
 * Defines a command that ignores its arguments and calls DesignerManager.initialize, which starts
 * the designer or re-shows it if it is already running.
 */
package com.microchip.mhc.plugin.mhgc;

import com.microchip.mhc.execute.Execute;
import com.microchip.mhgc.DesignerManager;

import java.util.List;

public class MHGCCommand extends Execute.Command {
    @Override
    public String getName() {
        return "mhgc";
    }

    @Override
    public String getCommand() {
        return "composer";
    }

    @Override
    public void exec(List<String> args) {
        DesignerManager.initialize();
    }
}

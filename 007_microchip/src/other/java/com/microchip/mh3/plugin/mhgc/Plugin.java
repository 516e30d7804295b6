/*
 * Adds a Graphics Composer menu item to the host's plugin launchers when the core is not headless;
 * choosing it starts the designer as a plugin from the load path. Unloading removes that item and
 * destroys the designer plugin. Both steps are skipped in headless mode, and load and unload
 * always return true.
 */
package com.microchip.mh3.plugin.mhgc;

import com.microchip.mh3.Core;
import com.microchip.mh3.windowmanager.WindowManager;
import com.microchip.mhgc.DesignerManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class Plugin extends com.microchip.mh3.plugin.Plugin {

    JMenuItem composer;

    @Override
    public String getName() {
        return "MHGC";
    }

    @Override
    public String getVersion() {
        return "3.0.0.0";
    }

    @Override
    public boolean load(final String path) {
        if(Core.getInstance().getType()!=Core.Type.Headless){
            composer = new JMenuItem("Graphics Composer");
            composer.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Uses the path given to load, captured by the listener.
                    DesignerManager.initializePlugin(path);
                }
            });

            WindowManager.getInstance().addPluginLauncher(composer);
        }
        return true;
    }
    
    @Override
    public boolean unload() {
        if(Core.getInstance().getType()!=Core.Type.Headless){
            WindowManager.getInstance().removePluginLauncher(composer);

            DesignerManager.destroyPlugin();
        }
        return true;
    }
}

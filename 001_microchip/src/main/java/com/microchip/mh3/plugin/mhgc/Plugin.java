/*
 * Adds a "Graphics Composer" launcher to the window manager when the core is not headless, and
 * clicking it starts the designer with the path given to load. Unload removes that launcher and
 * destroys the designer, also only outside headless mode.
 */
package com.microchip.mh3.plugin.mhgc;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mh3.Core;
import com.microchip.mh3.windowmanager.WindowManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class Plugin extends com.microchip.mh3.plugin.Plugin {
    /**
     * Stays null until load runs in a non-headless core; unload hands it to removePluginLauncher.
     */
    JMenuItem composer;

    @Override
    public String getName() {
        return "MHGC";
    }

    @Override
    public String getVersion() {
        return "3.1.0.0";
    }

    @Override
    public boolean load(final String path) {

        if (Core.getInstance().getType() != Core.Type.Headless) {

            composer = new JMenuItem("Graphics Composer");
            composer.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The designer starts only on click, with the path captured from load.
                    DesignerManager.initializePlugin(path);
                }
            });

            WindowManager.getInstance().addPluginLauncher(composer);
        }

        // Headless loads also report success, with nothing registered.
        return true;
    }
    @Override
    public boolean unload() {

        if (Core.getInstance().getType() != Core.Type.Headless) {

            WindowManager.getInstance().removePluginLauncher(composer);

            DesignerManager.destroyPlugin();
        }
        return true;
    }
}

/*
 * Plugin entry point that acts only when the core runs as an IDE. On load it registers the command
 * and adds a launch-menu item that opens the designer. On unload it removes both and tears the
 * designer down. Both methods return true whatever the core type.
 */
package com.microchip.mhc.plugin.mhgc;

import com.microchip.mhc.Core;
import com.microchip.mhc.execute.Execute;
import com.microchip.mhc.ui.LaunchMenu;
import com.microchip.mhgc.DesignerManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class Plugin extends com.microchip.mhc.plugin.Plugin {
    @Override
    public String getName() {return "MHGC";}
    @Override
    public String getVersion() {return "2.0.2.0";}

    @Override
    public boolean load(String path) {
        if(Core.getInstance().getType() == Core.Type.IDE) {
            Execute.addCommand(new MHGCCommand());

            JMenuItem composer = new JMenuItem("Graphics Composer");
            composer.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    DesignerManager.initialize();
                }
            });
            LaunchMenu.addItem(composer);
        }
        return true;
    }

    @Override
    public boolean unload() {
        if(Core.getInstance().getType() == Core.Type.IDE) {
            // The label passed here must match the one given to the menu item in load.
            LaunchMenu.removeItem("Graphics Composer");
            // A fresh command object is built only to get its command key, because removal is done
            // by that key string.
            Execute.removeCommand(new MHGCCommand().getCommand());
            DesignerManager.destroy();
        }
        return true;
    }
}

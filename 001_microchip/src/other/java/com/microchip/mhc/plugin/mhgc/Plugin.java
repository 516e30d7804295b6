/*
 * A plugin entry that acts only under an IDE core. Loading starts DesignerManager, registers the
 * "composer" command and adds a "Graphics Composer" launch menu item that calls show. Unloading
 * removes the menu item and the command by those same names, then destroys the manager. Both
 * methods return true every time, including on cores where they do nothing.
 */
package com.microchip.mhc.plugin.mhgc;

import com.microchip.mhc.Core;
import com.microchip.mhc.execute.Execute;
import com.microchip.mhc.ui.LaunchMenu;
import com.microchip.mhgc.manager.DesignerManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class Plugin extends com.microchip.mhc.plugin.Plugin {
    public String getName() {
        return "MHGC";
    }
    
    public String getVersion() {
        return "2.0.0.2";
    }
    
    public boolean load() {
        if (Core.getInstance().getType() == Core.Type.IDE) {
            DesignerManager.initialize();
            Execute.addCommand(new MHGCCommand());
            
            JMenuItem composer = new JMenuItem("Graphics Composer");
            composer.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    DesignerManager.show();
                }
            });
            LaunchMenu.addItem(composer);
        }
        
        return true;
    }
    
    public boolean unload() {
        if (Core.getInstance().getType() == Core.Type.IDE) {
            // Removal is by label, so this text must match the menu item created in load.
            LaunchMenu.removeItem("Graphics Composer");
            // A new command object is built only to get its command string, "composer", for
            // removal.
            Execute.removeCommand((new MHGCCommand()).getCommand());
            
            DesignerManager.destroy();
        }
        
        return true;
    }
}

/*
 * Adds a Graphics Composer launcher to the window manager only inside the IDE; clicking it
 * initializes the designer with the load path, and unloading removes the launcher and destroys the
 * designer.
 */
package com.microchip.mhc.plugin.mhgc;

import com.microchip.mh3.Core;
import com.microchip.mh3.windowmanager.WindowManager;
import com.microchip.mhgc.DesignerManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class Plugin extends com.microchip.mh3.plugin.Plugin
{
    /**
     * Stays null outside the IDE, because load only creates it there.
     */
    JMenuItem composer;

    public String getName()
    {
        return "MHGC";
    }

    public String getVersion()
    {
        return "3.0.0.0";
    }

    public boolean load(final String path)
    {
        if(Core.getInstance().getType() == Core.Type.IDE)
        {
            composer = new JMenuItem("Graphics Composer");
            composer.addActionListener(
                new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        // Uses the path captured from load, so the designer starts on a click
                        // rather than at load time.
                        DesignerManager.initializePlugin(path);
                    }
                }
            );
            WindowManager.getInstance().addPluginLauncher(composer);
        }
        // Returns true even when nothing was registered.
        return true;
    }

    public boolean unload()
    {
        if(Core.getInstance().getType() == Core.Type.IDE)
        {
            WindowManager.getInstance().removePluginLauncher(composer);
            DesignerManager.destroyPlugin();
        }
        return true;
    }
}

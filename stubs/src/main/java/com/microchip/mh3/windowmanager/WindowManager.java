// Stands in for the host configurator program: its window manager, which holds the plug-ins' launcher menu.
package com.microchip.mh3.windowmanager;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class WindowManager {
    private static final WindowManager instance = new WindowManager();

    private final JMenu launchers = new JMenu("Plug-ins");

    public static WindowManager getInstance() {
        return instance;
    }

    public void addPluginLauncher(JMenuItem item) {
        launchers.add(item);
    }

    public void removePluginLauncher(JMenuItem item) {
        launchers.remove(item);
    }

    public JMenu getLauncherMenu() {
        return launchers;
    }
}

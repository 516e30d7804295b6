package com.microchip.mhgc.window;

import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A panel that the main window docks as a tab: its ID, its tab title and the option key under
 * which the main window remembers whether it was the tab in front.
 */
public abstract class DockWindow extends JPanel {

    public abstract String getDockID();

    public abstract String getWindowName();

    public abstract String getOptionKey();

    /**
     * Brings this window's tab to the front of its dock.
     */
    public void showWindow() {
        Container parent = getParent();
        // Only a tab inside a JTabbedPane can be brought to the front; with any other parent this
        // window just asks for focus.
        if (parent instanceof JTabbedPane)
            ((JTabbedPane) parent).setSelectedComponent(this);
        requestFocusInWindow();
    }
}

package com.microchip.mhgc.window;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabbed container for the management tabs (screens, schemes); the tab that leaves the front is
 * told onHide, the one that comes to the front onShow and updateTab.
 */
public class ManagementWindow extends JPanel {

    public static abstract class ManagementWindowTab extends JPanel {
        protected String tabName;

        public abstract void onShow();

        public abstract void onHide();

        public abstract void updateTab();
    }

    private final JTabbedPane tabs = new JTabbedPane();
    private ManagementWindowTab shown;

    public ManagementWindow() {
        setLayout(new BorderLayout());
        add(tabs, BorderLayout.CENTER);
        tabs.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // shown is null on the first change, and after a change that left no tab selected,
                // so there is nothing to hide then.
                if (shown != null)
                    shown.onHide();
                // The cast holds because tabs is private and only addTab adds to it. The result is
                // null when no tab is selected.
                shown = (ManagementWindowTab) tabs.getSelectedComponent();
                if (shown != null) {
                    shown.onShow();
                    shown.updateTab();
                }
            }
        });
    }

    public void addTab(ManagementWindowTab tab) {
        tabs.addTab(tab.tabName, tab);
    }
}

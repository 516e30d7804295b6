/*
 * Builds a modal dialog over the root window holding a message and an animated progress bar, sized
 * to fit and centred.
 */
package com.microchip.mhgc.asset.globalpalette;

import com.microchip.mhgc.ui.UI;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Modal wait dialog shown while the global palette is calculated; whoever runs the calculation
 * disposes it when done.
 */
@SuppressWarnings("serial")
public class AutoCalculateDialog extends JDialog {

    public AutoCalculateDialog() {
        super(UI.getRootWindow(), "Auto-Calculate Global Palette", true);
        // The close button does nothing, so only the code doing the calculation can hide or
        // dispose it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        JProgressBar bar = new JProgressBar();
        // Indeterminate because no progress amount is ever set.
        bar.setIndeterminate(true);
        JPanel panel = new JPanel(new BorderLayout(6, 6));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        panel.add(new JLabel("Calculating the global palette, please wait..."), BorderLayout.NORTH);
        panel.add(bar, BorderLayout.CENTER);
        getContentPane().add(panel);
        pack();
        UI.centerWindow(this);
    }
}

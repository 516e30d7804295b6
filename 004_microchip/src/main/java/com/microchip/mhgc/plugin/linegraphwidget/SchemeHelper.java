/*
 * Shows a single scheme image loaded from the class path in a dialog sized to that image;
 * LineGraphWidget opens it non-modally from its Scheme help button and keeps at most one open.
 */
package com.microchip.mhgc.plugin.linegraphwidget;

import com.microchip.mhgc.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/**
 * Helper window that shows the Scheme Colors
 *
 */
public class SchemeHelper extends JDialog {
    private JLabel icon;

    public SchemeHelper(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setIconImage(UI.getMHCIcon());
    }

    private void initComponents() {
        icon = new JLabel();

        // Disposing on close fires windowClosed, which LineGraphWidget relies on to clear its
        // reference to this dialog.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("LineGraphWidget Scheme Helper");

        icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/linegraphwidget/linegraph_scheme.png")));
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Both layout groups hold only the label and let it stretch up to Short.MAX_VALUE, so the
        // image fills any resized window.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // pack sizes the dialog to the label's preferred size, which is the loaded image's size.
        pack();
    }
}

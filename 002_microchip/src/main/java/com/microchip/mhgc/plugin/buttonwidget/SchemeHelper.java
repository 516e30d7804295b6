/*
 * Shows a dialog that holds one image loaded from the classpath, with the window sized by pack to
 * fit it; closing the dialog disposes it.
 */
package com.microchip.mhgc.plugin.buttonwidget;

import com.microchip.mhgc.ui.UI;

import javax.swing.GroupLayout;
import javax.swing.JDialog;

/**
 * ButtonWidget scheme helper.
 *
 */
public class SchemeHelper extends JDialog {
    /** Creates new form SchemeHelper. */
    public SchemeHelper(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setIconImage(UI.getMHCIcon());
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    private void initComponents() {
        icon = new javax.swing.JLabel();

        // Disposing rather than hiding frees the window's resources when the user closes it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ButtonWidget Scheme Helper");

        icon.setIcon(new javax.swing.ImageIcon(
            getClass().getResource("/com/microchip/mhgc/plugin/buttonwidget/scheme.png")));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Both groups let the label stretch up to Short.MAX_VALUE, so the image area follows any
        // resizing of the dialog.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sizes the window to the label's preferred size, which comes from the image's size.
        pack();
    }

    private javax.swing.JLabel icon;
}

package com.microchip.mhgc.plugin.imagepluswidget;

import com.microchip.mhgc.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Image plus scheme helper dialog.
 *
 */
public class SchemeHelper extends JDialog {
    private JLabel icon;

    /**
     * Creates the scheme helper dialog.
     *
     * @param parent
     *      The owner frame of the dialog.
     * @param modal
     *      Whether the dialog is modal.
     */
    public SchemeHelper(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setIconImage(UI.getMHCIcon());
    }

    /**
     * Init the components of the dialog.
     */
    private void initComponents() {
        icon = new JLabel();

        // Closing disposes the dialog, which fires windowClosed and lets Image clear its
        // reference.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ImagePlus Widget Scheme Helper");
        // The dialog shows only this image; getResource returns null if it is missing, which makes
        // ImageIcon fail.
        icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/imagepluswidget/scheme.png")));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the dialog to the image before it is positioned and shown by the caller.
        pack();
    }
}

/*
 * Shows a dialog whose only content is a label holding an image bundled with the plugin. The
 * constructor builds the components first and then sets the window icon. The label fills the
 * content pane in both directions, and pack sizes the window to the image.
 */
package com.microchip.mhgc.plugin.keypadwidget;

import com.microchip.mhgc.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Dialog showing the scheme helper image.
 */
public class SchemeHelper extends JDialog {


    /** Default constructor */
    public SchemeHelper(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setIconImage(UI.getMHCIcon());
    }

    private void initComponents() {

        icon = new JLabel();

        // Closing disposes the dialog rather than only hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("KeyPadWidget Scheme Helper");

        // The image must be on the classpath at this path, or getResource yields null.
        icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/keypadwidget/scheme.png"))); // NOI18N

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

        // The window takes the label's preferred size, which is the image's size.
        pack();
    }
    private JLabel icon;


}

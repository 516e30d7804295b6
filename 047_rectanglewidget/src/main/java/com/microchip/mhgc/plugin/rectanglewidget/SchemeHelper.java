/*
 * A Swing dialog that shows one bundled scheme.png image in a label filling its content pane. It
 * is titled for the rectangle widget and uses the application icon. RectangleWidget opens it
 * non-modally from the help button of the Scheme property.
 */
package com.microchip.mhgc.plugin.rectanglewidget;

import com.microchip.mhgc.ui.UI;

public class SchemeHelper extends javax.swing.JDialog {

    public SchemeHelper(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // The components are built and packed before the window icon is set.
        initComponents();
        setIconImage(UI.getMHCIcon());
    }

    private void initComponents() {
        icon = new javax.swing.JLabel();

        // Disposing on close fires windowClosed, which RectangleWidget listens for to clear its
        // reference to this dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("RectangleWidget Scheme Helper");

        icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/rectanglewidget/scheme.png"))); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label may stretch to Short.MAX_VALUE in both directions, so the image area grows
        // with the dialog.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sizes the dialog to the label's preferred size, which comes from the image.
        pack();
    }

    // Variables declaration - do not modify                     
    private javax.swing.JLabel icon;
    // End of variables declaration                   
}

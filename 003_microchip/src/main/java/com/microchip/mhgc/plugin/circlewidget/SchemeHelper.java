/*
 * A dialog that shows one image, opened from the circle widget's Scheme help button.
 */
package com.microchip.mhgc.plugin.circlewidget;

import com.microchip.mhgc.ui.UI;

public class SchemeHelper extends javax.swing.JDialog {

    /**
     * CircleWidget passes modal false, so showing the dialog does not block the caller.
     */
    public SchemeHelper(java.awt.Frame parent, boolean modal) {
        super(parent, modal);

        initComponents();
        setIconImage(UI.getMHCIcon());
    }

    @SuppressWarnings("unchecked")


    private void initComponents() {

        icon = new javax.swing.JLabel();

        // Disposing on close fires windowClosed, which CircleWidget relies on to forget the dialog
        // and allow a new one.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("CircleWidget Scheme Helper");

        icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/circlewidget/scheme.png"))); // NOI18N

        // The label is the only component and may grow in both directions, so pack sizes the
        // dialog to the image.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

    private javax.swing.JLabel icon;

}

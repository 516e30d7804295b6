/*
 * A dialog that shows the image resource scheme.png in a single label that fills the content pane.
 * The constructor builds the components first and only then sets the window icon. The dialog is
 * titled as the RadialMenuWidget scheme helper and is disposed when the user closes it.
 */
package com.microchip.mhgc.plugin.radialmenuwidget;

import com.microchip.mhgc.ui.UI;

public class SchemeHelper extends javax.swing.JDialog {

    /**
     * When modal is true, showing the dialog blocks input to the parent frame until the dialog
     * closes.
     */
    public SchemeHelper(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setIconImage(UI.getMHCIcon());
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        icon = new javax.swing.JLabel();

        // Closing releases the window's native resources instead of only hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("RadialMenuWidget Scheme Helper");

        // If scheme.png is missing from the classpath, getResource gives null and the ImageIcon
        // constructor throws a NullPointerException.
        icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/radialmenuwidget/scheme.png"))); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // A maximum of Short.MAX_VALUE lets the label stretch as the dialog is resized, in this
        // group and in the vertical one below.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the dialog to the label's preferred size, which is the image's size.
        pack();
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel icon;
    // End of variables declaration//GEN-END:variables
}

/*
 * Non-modal help dialog that shows one scheme illustration, loaded from the plugin's resources, in
 * a GroupLayout content pane. ProgressBar opens it from the Scheme property's help button.
 */
package com.microchip.mhgc.plugin.progressbarwidget;

import com.microchip.mhgc.ui.UI;

public class SchemeHelper extends javax.swing.JDialog {

  public SchemeHelper(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
    this.setIconImage(UI.getMHCIcon());
  }

  private void initComponents() {

    icon = new javax.swing.JLabel();

    // Disposing the dialog on close fires windowClosed, which ProgressBar uses to clear its
    // reference to the dialog.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("ProgressBarWidget Scheme Helper");

    icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/progressbarwidget/scheme2.png"))); // NOI18N

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

    // pack sizes the dialog to the image label's preferred size.
    pack();
  }

  private javax.swing.JLabel icon;
}

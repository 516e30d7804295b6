/*
 * A dialog whose only content is a label showing a bundled image, sized to that image by pack.
 * CheckBox opens it without modality from the Scheme property's help button and keeps one instance
 * in a static field.
 */
package com.microchip.mhgc.plugin.checkboxwidget;

import com.microchip.mhgc.ui.UI;

public class SchemeHelper extends javax.swing.JDialog {

  /**
   * The label that holds the scheme image, the dialog's only component.
   */
  private javax.swing.JLabel icon;
  /**
   * Creates new form SchemeHelper
   */
  public SchemeHelper(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
    setIconImage(UI.getMHCIcon());
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
  private void initComponents() {
    
    icon = new javax.swing.JLabel();

    // Disposing on close triggers windowClosed, which is how CheckBox learns to drop its shared
    // reference.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("CheckBoxWidget Scheme Helper");

    // The image is loaded from the plugin's own resources beside its icon.
    icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/checkboxwidget/scheme.png"))); // NOI18N

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    // The label may grow without limit in both directions, so it fills the whole content pane.
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );

    // Sizes the dialog to the label's preferred size, which comes from the image.
    pack();
  }// </editor-fold>                        
}

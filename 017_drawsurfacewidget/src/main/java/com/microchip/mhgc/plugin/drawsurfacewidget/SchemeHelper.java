/*
 * Modal or modeless dialog that shows a single bundled scheme image in a label filling its content
 * pane. The window is sized to that image and disposed when closed.
 */
package com.microchip.mhgc.plugin.drawsurfacewidget;

import com.microchip.mhgc.ui.UI;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * DrawSurfaceWidget - scheme helper
 */
public class SchemeHelper extends JDialog {

  private JLabel icon;

  /**
   * Creates new form SchemeHelper
   */
  public SchemeHelper(Frame parent, boolean modal) {
    // The parent frame and modality must reach JDialog before any components are added.
    super(parent, modal);
    initComponents();

    this.setIconImage(UI.getMHCIcon());
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {

    icon = new javax.swing.JLabel();

    // Closing releases the dialog's window resources instead of just hiding it, so each use needs
    // a new instance.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("DrawSurfaceWidget Scheme Helper");

    icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/drawsurfacewidget/scheme.png")));

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    // Letting the label grow to Short.MAX_VALUE in both directions keeps the image filling the
    // window when it is resized.
    layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

    // Packing sizes the dialog to the label's preferred size, which is the image's size.
    pack();
  }
}

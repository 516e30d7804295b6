/*
 * Shows a dialog whose only content is a centered label displaying an image bundled with the
 * plugin, under the list wheel scheme helper title. The constructor builds the form first and then
 * sets the application icon on the window.
 */
package com.microchip.mhgc.plugin.listwheelwidget;

import com.microchip.mhgc.ui.UI;

import javax.swing.JDialog;

public class SchemeHelper extends JDialog {

    private javax.swing.JLabel icon;
    /**
     * Creates new form SchemeHelper
     */
    public SchemeHelper(java.awt.Frame parent, boolean modal) {
      // With modal set to true, the dialog blocks input to the other application windows while it
      // is shown.
      super(parent, modal);
      initComponents();
      // The window icon is set after initComponents, once the form has been built and packed.
      this.setIconImage(UI.getMHCIcon());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        icon = new javax.swing.JLabel();

        // Closing the dialog disposes it, releasing its window resources instead of only hiding
        // it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ListWheelWidget Scheme Helper");

        icon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/listwheelwidget/ListWheelWidgetScheme4.png"))); // NOI18N

        // The label sits in both the horizontal and the vertical group with an unlimited maximum
        // size, so it fills the content pane and its image stays centered when the dialog is
        // resized.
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

        // pack sizes the dialog to the label's preferred size, which comes from the loaded image.
        pack();
    }// </editor-fold>                        
}

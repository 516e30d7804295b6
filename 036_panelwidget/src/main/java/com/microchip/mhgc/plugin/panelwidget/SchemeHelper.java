/*
 * Dialog that shows a single image, scheme.png, as a label filling the whole content pane. pack
 * sizes the dialog to fit the image, and the application icon is set after the components are
 * built.
 */
package com.microchip.mhgc.plugin.panelwidget;

import com.microchip.mhgc.ui.UI;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class SchemeHelper extends JDialog {

    private JLabel icon;
    
    public SchemeHelper(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setIconImage(UI.getMHCIcon());
    }

    private void initComponents() {

        icon = new JLabel();

        // Disposing on close fires windowClosed, which Panel relies on to forget its open helper.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("PanelWidget Scheme Helper");

        icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/panelwidget/scheme.png"))); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Both groups let the label stretch up to Short.MAX_VALUE, so it grows with the window.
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
}

/*
 * A small dialog that shows one picture, scheme.png, filling its content pane, with a fixed title
 * and the application icon. Image opens it, non-modal, from the Scheme property's help button and
 * keeps at most one open at a time.
 */
package com.microchip.mhgc.plugin.imagewidget;

import com.microchip.mhgc.ui.UI;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class SchemeHelper extends javax.swing.JDialog
{

    public SchemeHelper(Frame parent, boolean modal)
    {
        super(parent, modal);
        // Components are built and packed before the window icon is set.
        initComponents();
        setIconImage(UI.getMHCIcon());
    }
    
    private javax.swing.JLabel icon;
    
    private void initComponents()
    {
        icon = new JLabel();

        // DISPOSE_ON_CLOSE makes closing fire windowClosed, which Image relies on to clear its
        // reference so the dialog can be reopened.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ImageWidget Scheme Helper");

        icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/imagewidget/scheme.png"))); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label may stretch to Short.MAX_VALUE in both directions, so it fills the dialog when
        // resized.
        layout.setHorizontalGroup
        (
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup
        (
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // pack sizes the dialog to the label's preferred size, which is the picture's natural
        // size.
        pack();
    }                  
}

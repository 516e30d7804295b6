/*
 * Dialog showing one image of the scheme color layout, opened from the Scheme property's help
 * button in TouchTest. Its constructor builds the content, sizes the window and sets the
 * application icon.
 */
package com.microchip.mhgc.plugin.touchtestwidget;

import com.microchip.mhgc.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * A helper for the TouchTestWidget.
 *
 */
public class SchemeHelper extends JDialog
{

    private JLabel icon;




    public SchemeHelper(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);

        initComponents();

        setIconImage(UI.getMHCIcon());
    }

    private void initComponents()
    {

        icon = new JLabel();

        // Disposing on close is what fires windowClosed, which TouchTest uses to forget this
        // dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("TouchTestWidget Scheme Helper");

        icon.setIcon(new ImageIcon(this.getClass().getResource("/com/microchip/mhgc/plugin/touchtestwidget/scheme.png")));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label is the only component in both groups and may grow to Short.MAX_VALUE, so it
        // fills the window.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

}

/*
 * Shows a single classpath image in a dialog titled as the circular slider scheme helper. The
 * constructor builds the content first and then sets the window icon. The label is the only
 * component, and a GroupLayout stretches it in both directions with the window.
 */
package com.microchip.mhgc.plugin.circularsliderwidget;

import com.microchip.mhgc.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class SchemeHelper extends JDialog {

    /**
     * modal decides whether the dialog blocks input to the parent frame while it is shown.
     */
    public SchemeHelper(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.setIconImage(UI.getMHCIcon());
    }

    private void initComponents() {
        icon = new JLabel();

        // Closing the dialog disposes it, which releases its native window resources.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("CircularSliderWidget Scheme Helper");

        icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/circularsliderwidget/circular_slider_scheme.png"))); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sizes the dialog to the label's preferred size, so the window opens at the size of
        // the image.
        pack();
    }
    // Variables declaration - do not modify
    private JLabel icon;
}

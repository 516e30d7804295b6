/*
 * Dialog that shows one bundled scheme image in a label filling the window, opened from the help
 * button on the gradient widget's Scheme property.
 */
package com.microchip.mhgc.plugin.gradientwidget;

import com.microchip.mhgc.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/**
 * Helper dialog to display example scheme
 */
@SuppressWarnings("serial")
public class SchemeHelper extends JDialog {

    private JLabel icon;

    public SchemeHelper(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setIconImage(UI.getMHCIcon());
    }

    private void initComponents() {
        icon = new JLabel();
        // Disposing on close is what fires windowClosed, the event GradientWidget listens for to
        // clear its reference to this dialog.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("GradientWidget Scheme Helper");
        icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/gradientwidget/scheme.png")));
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Both axes let the label grow to Short.MAX_VALUE, and pack then sizes the dialog to the
        // label's preferred size, which is that of the image.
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

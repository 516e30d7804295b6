/*
 * Small dialog that shows one bundled image, scheme.png, in a label that fills its content area,
 * with the application icon on the window. TextField opens it from the help button of its Scheme
 * property.
 */
package com.microchip.mhgc.plugin.textfieldwidget;

import com.microchip.mhgc.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

public class SchemeHelper extends JDialog {

    private JLabel icon;

    public SchemeHelper(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setIconImage(UI.getMHCIcon());
    }

    private void initComponents() {
        icon = new JLabel();

        // Disposing on close is what fires windowClosed, which TextField uses to drop its
        // reference so the dialog can be reopened.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("TextFieldWidget Scheme Helper");

        icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/textfieldwidget/scheme.png")));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // On both axes the label may grow up to Short.MAX_VALUE, so it stretches with the window;
        // pack then sizes the window to the label's preferred size, which is set by the image.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        pack();
    }
}

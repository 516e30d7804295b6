/*
 * Dialog that shows the bundled scheme.png image stretched to fill its window; Slider opens it
 * from the Scheme property's help button.
 */
package com.microchip.mhgc.plugin.sliderwidget;

import com.microchip.mhgc.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

public class SchemeHelper extends JDialog {

    public SchemeHelper(Frame parent, boolean modal) {
        super(parent, modal);
        // Components are built and the window packed before the icon is set, so the dialog is
        // sized to the image.
        initComponents();
        this.setIconImage(UI.getMHCIcon());
    }
    private JLabel icon;

    private void initComponents() {
        icon = new JLabel();
        // Disposing on close fires windowClosed, which Slider listens for to forget its open
        // helper.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("SliderWidget Scheme Helper");

        icon.setIcon(new ImageIcon(
                getClass().getResource("/com/microchip/mhgc/plugin/sliderwidget/scheme.png")));
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label is the only component in both groups, and its maximum of Short.MAX_VALUE lets
        // it fill the content pane.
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

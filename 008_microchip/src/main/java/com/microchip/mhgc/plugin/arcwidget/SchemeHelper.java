/*
 * A dialog whose only content is the scheme.png image, shown in a label that fills the content
 * pane; ArcWidget opens it as help for its Scheme property.
 */
package com.microchip.mhgc.plugin.arcwidget;

import com.microchip.mhgc.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

public class SchemeHelper extends JDialog {
    private JLabel icon;

    /** Creates new form SchemeHelper */
    public SchemeHelper(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        setIconImage(UI.getMHCIcon());
    }

    private void initComponents() {
        icon = new JLabel();

        // Disposing on close, rather than hiding, makes windowClosed fire, and ArcWidget relies on
        // that event to forget the dialog.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ArcWidget Scheme Helper");

        icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/arcwidget/scheme.png")));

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

        // Sizes the dialog to the label's preferred size, which is set by the image.
        pack();
    }
}

/*
 * Shows one bundled scheme image in a dialog sized to that image. The radio button's Scheme help
 * button opens it non-modal, and because closing disposes it, the radio button's windowClosed
 * listener clears its reference so the next click builds a new dialog.
 */
package com.microchip.mhgc.plugin.radiobuttonwidget;

import com.microchip.mhgc.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class SchemeHelper extends JDialog {

    public SchemeHelper(Frame parent, boolean modal) {
        super(parent, modal);

        initComponents();
        setIconImage(UI.getMHCIcon());
    }
    
   /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        icon = new JLabel();

        // Disposing on close is what fires windowClosed; merely hiding would leave the radio
        // button holding a dialog it keeps focusing.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("RadioButtonWidget Scheme Helper");

        icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/radiobuttonwidget/scheme.png"))); // NOI18N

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

        // Sizes the dialog to the label's preferred size, which comes from the image.
        pack();
    }

    private JLabel icon;
}

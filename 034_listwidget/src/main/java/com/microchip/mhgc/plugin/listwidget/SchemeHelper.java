/*
 * Shows a dialog whose only content is a label holding the scheme.png image read from the class
 * path, titled ListWidget Scheme Helper.
 */
package com.microchip.mhgc.plugin.listwidget;

import com.microchip.mhgc.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class SchemeHelper extends JDialog {

    /** Creates new form SchemeHelper */
    public SchemeHelper(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Runs after initComponents, so the window icon comes from UI.
        setIconImage(UI.getMHCIcon());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        icon = new JLabel();

        // Closing disposes the dialog's window rather than only hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ListWidget Scheme Helper");

        // The image must be packaged with this class's resources; if it is missing, getResource
        // yields a null URL.
        icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/listwidget/scheme.png"))); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The same group is used on both axes, and the label may grow up to Short.MAX_VALUE, so it
        // fills the content pane when the dialog is resized.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the dialog to the label's preferred size, which follows the image's dimensions.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration//GEN-BEGIN:variables
    private JLabel icon;
    // End of variables declaration//GEN-END:variables
}

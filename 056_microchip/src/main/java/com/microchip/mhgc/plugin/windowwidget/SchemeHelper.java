package com.microchip.mhgc.plugin.windowwidget;

import com.microchip.mhgc.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/**
 * The scheme helper, This is the image/table that you see when clicking on the link in the scheme property.
 */
public class SchemeHelper extends JDialog {
    
    /**
     * Creates a new scheme helper show the parent.
     * @param parent The parent frame of helper
     * @param modal Is the scheme helper modal (blocking)
     */
    public SchemeHelper(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        // The icon is set after initComponents, which ends with pack().
        this.setIconImage(UI.getMHCIcon());
    }

    private void initComponents() {
        icon = new JLabel();
        
        // Closing disposes of the dialog, which fires windowClosed and lets Window create a fresh
        // helper next time.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle("WindowWidget Scheme Helper");
        
        // getResource returns null if the image is missing from the classpath, and ImageIcon then
        // throws.
        icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/windowwidget/scheme.png"))); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label fills the content pane both ways, so the dialog takes the image's size when
        // packed.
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

    private javax.swing.JLabel icon;
}

/*
 * Opens a dialog showing a bundled image that explains how a scheme is applied to the bar graph.
 * Its layout lets one label fill the window, and pack sizes the window to that label. It disposes
 * itself on close, which fires the windowClosed event BarGraphWidget relies on to clear its dialog
 * reference.
 */
package com.microchip.mhgc.plugin.bargraphwidget;

import com.microchip.mhgc.ui.UI;

import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Dialog showing an image that explains how the scheme is applied to the bar graph.
 */
public class SchemeHelper extends JDialog {

	private JLabel icon;

    public SchemeHelper(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // The window icon is set after the components are built.
        this.setIconImage(UI.getMHCIcon());
	}

    private void initComponents() {

        icon = new JLabel();

        // Dispose on close is what makes windowClosed fire for listeners; with hide on close that
        // event would not fire.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Bar Graph Widget Scheme Helper");

		// The image is loaded as a classpath resource from this plugin's package folder.
		icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/bargraphwidget/bargraph_scheme1.png"))); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label is the only component and may stretch in both directions to fill the content
        // pane.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sets the dialog to the label's preferred size, which follows the image's
        // dimensions.
        pack();
    }
}

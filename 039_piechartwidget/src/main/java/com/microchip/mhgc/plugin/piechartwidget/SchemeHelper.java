/*
 * Shows a non-modal or modal dialog holding one image of how scheme colours map onto the pie
 * chart, sized to that image.
 */
package com.microchip.mhgc.plugin.piechartwidget;

import com.microchip.mhgc.ui.UI;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

/*
 * Dialog showing how the scheme colours map onto the pie chart.
 */
public class SchemeHelper extends JDialog {

    private JLabel icon;

    public SchemeHelper(Frame parent, boolean modal) {
        super(parent, modal);

        initComponents();

        setIconImage(UI.getMHCIcon());

    }

    private void initComponents() {

        icon = new JLabel();

        // Disposing on close fires windowClosed, which PieChartWidget listens for to clear its
        // reference to this helper.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("PieChartWidget Scheme Helper");

        // The image is loaded from the classpath next to this class.
        icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/piechartwidget/scheme_pie.png")));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Both groups let the label stretch to fill the content pane.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                );

        // Sizes the dialog to the label's preferred size, which comes from the loaded image.
        pack();

    }

}

/*
 * A dialog that shows one classpath image in a label filling its content pane, with the
 * application icon and a fixed title, and that sizes itself to the image.
 */
package com.microchip.mhgc.plugin.circulargaugewidget;

import com.microchip.mhgc.ui.UI;

public class SchemeHelper extends javax.swing.JDialog
{
	public SchemeHelper(java.awt.Frame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
		// The icon is set after the components are built, so it replaces the default window icon
		// before the dialog is first shown.
		this.setIconImage(UI.getMHCIcon());
	}

	private void initComponents()
	{
		icon = new javax.swing.JLabel();
		// Closing the dialog disposes it, releasing its window resources instead of only hiding
		// it.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.setTitle("CircularGaugeWidget Scheme Helper");

		icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/circulargaugewidget/scheme_circulargaugewidget.png")));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);

		// pack sizes the dialog to the label's preferred size, which comes from the image, so the
		// window fits the picture exactly.
		pack();
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JLabel icon;
	// End of variables declaration//GEN-END:variables

}

/*
 * Small help dialog that shows the bundled scheme.png picture in a single label filling the
 * content pane. It is sized to the picture by pack, and disposing on close lets ImageSequence
 * detect closing through windowClosed and clear its reference.
 */
package com.microchip.mhgc.plugin.imagesequencewidget;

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
		initComponents();

		// The window icon is set after initComponents has built and packed the content.
		setIconImage(UI.getMHCIcon());
	}

	private void initComponents() {
		icon = new JLabel();

		// DISPOSE_ON_CLOSE is what makes windowClosed fire, which ImageSequence relies on to reset
		// its helper reference.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("ImageSequenceWidget Scheme Helper");

		icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/imagesequencewidget/scheme.png")));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Both groups hold only the label, stretchable up to Short.MAX_VALUE, so the picture fills
		// the dialog in both directions.
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);

		// pack sizes the dialog to the label's preferred size, which is the size of the loaded
		// picture.
		pack();
	}

	private JLabel icon;
}

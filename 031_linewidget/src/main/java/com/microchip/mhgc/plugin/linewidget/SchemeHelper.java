/*
 * A dialog that shows a single image label and serves as the help view for the line widget's
 * Scheme property. The label fills the content pane in both directions, the window is packed to
 * the image's size, and closing it disposes the window.
 */
package com.microchip.mhgc.plugin.linewidget;

import com.microchip.mhgc.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

public class SchemeHelper extends JDialog
{
	public SchemeHelper(Frame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
		setIconImage(UI.getMHCIcon());
	}
	
	private void initComponents()
	{
		icon = new JLabel();

		// Disposing on close fires windowClosed, and LineWidget relies on that event to clear its
		// reference to this dialog.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("LineWidget Scheme Helper");

		icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/plugin/linewidget/scheme.png")));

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
		pack();
	}

	private JLabel icon;
}

package com.microchip.mhgc.event.tree;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A macro row: its enabled checkbox and its name. The panel paints the row background, the label
 * takes the foreground.
 */
public class CheckBoxRenderer extends JPanel {

	/**
	 * Package access lets CheckBoxEditor attach its listener to the box.
	 */
	JCheckBox box;
	JLabel label;
	public CheckBoxRenderer() {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		box = new JCheckBox();
		// Not opaque, so the row background painted by the panel shows behind the box.
		box.setOpaque(false);
		label = new JLabel();
		label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 5));
		add(box);
		add(label);
	}
	
	public void reset() {
		box.setSelected(false);
		label.setText("");
	}
	
	/**
	 * node.mac must be non-null. Setting the box here fires no action event.
	 */
	public void setMacro(MacroNode node) {
		box.setSelected(node.mac.getEnabled());
		label.setText(node.mac.getName());
	}
	
	@Override
	public void setForeground(Color fg) {
		super.setForeground(fg);
		// Also called by the look and feel while the panel is built, before the label exists.
		if(label != null)
			label.setForeground(fg);
	}
}

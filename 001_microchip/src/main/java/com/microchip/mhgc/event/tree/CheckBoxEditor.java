package com.microchip.mhgc.event.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The editing form of a macro row: a click on the checkbox calls valueChanged.
 */
public abstract class CheckBoxEditor extends CheckBoxRenderer {

	public CheckBoxEditor() {
		super();
		// An action listener, so setting the box from code (setMacro) does not call valueChanged.
		box.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				valueChanged();
			}
		});
	}
	
	/**
	 * Runs after the box has toggled, so isSelected already reports the new state.
	 */
	public abstract void valueChanged();
	
	public boolean isSelected() {
		return box.isSelected();
	}
}

package com.microchip.mhgc.event.tree;

import com.microchip.mhgc.action.ActionContainer;
import com.microchip.mhgc.macro.Macro;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Leaf node for one macro of a screen; a change of the macro updates the node and, while it is
 * being edited, the editor's checkbox.
 */
public class MacroNode extends DefaultMutableTreeNode implements ActionContainer.Listener {

	public Macro mac;
	MacroTree tree;
	CheckBoxEditor editor;
	public MacroNode(Macro mac, MacroTree tree) {
		super();
		this.mac = mac;
		this.tree = tree;
		// The node listens to its macro from construction until destroy, so a node dropped without
		// destroy stays registered with the macro.
		mac.addListener(this);
	}
	
	/**
	 * Set by the tree's cell editor while it edits this node, null otherwise.
	 */
	public void setEditor(CheckBoxEditor editor) {
		this.editor = editor;
	}
	
	/**
	 * Call this before the node is discarded. It unregisters from the macro and forgets any
	 * editor.
	 */
	public void destroy() {
		mac.removeListener(this);
		editor = null;
	}
	
	@Override
	public void actionContainerStateChanged() {
		if(editor != null)
			editor.setMacro(this);
		// The tree is told about every change, whether or not an editor is attached.
		tree.nodeUpdated(this);
	}
	
	@Override
	public void setUserObject(Object obj) { /*Do not allow user to change name*/ }
	
	@Override
	public boolean isLeaf() { return true; }

}

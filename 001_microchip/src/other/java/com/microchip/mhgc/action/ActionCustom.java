/*
 * Action whose content is a free-text code string, with type "custom". writeData adds a new
 * "Action" child under the given parent, lets the base class set the name and type attributes, and
 * stores the code in a "Text" child. readData reverses this. clone copies the name and code.
 */
package com.microchip.mhgc.action;

import com.microchip.mhc.data.DataNode;

public class ActionCustom extends Action {
	public String code;

	public ActionCustom(String name) {
		super(name);
		code = "";
	}

	@Override
	public void destroy() {
		
	}
	
	public ActionCustom(String name, String code) {
		super(name);
		this.code = code;
	}

	@Override
	public String getType() {
		return "custom";
	}

	@Override
	public Action clone() {
		ActionCustom copy = new ActionCustom(getName(), code);
		return copy;
	}
	
	@Override
	public void readData(DataNode actionNode) {
		super.readData(actionNode);
		// Expects a "Text" child, whose value becomes the code.
		DataNode textNode = actionNode.getFirstChildByName("Text");
		code = textNode.getValue();
	}
	
	@Override
	public void writeData(DataNode actionsNode) {
		DataNode actionNode = new DataNode("Action");
		actionsNode.addChild(actionNode);
		super.writeData(actionNode);
		DataNode textNode = new DataNode("Text");
		textNode.setValue(code);
		actionNode.addChild(textNode);
	}
}

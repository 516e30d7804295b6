/*
 * Action that invokes a named action on a target identified by name and type. The argument values
 * are kept as a DataNode. It is saved as an "Action" element with targetName, targetType and
 * actionName attributes, plus a "Properties" child holding the arguments. The constructor,
 * readData and clone all copy the DataNode they are given, so the template holds its own argument
 * tree apart from the source.
 */
package com.microchip.mhgc.action;

import com.microchip.mhc.data.DataNode;

public class ActionTemplate extends Action {
	public String targetName;
	public String targetType;
	public String actionName;
	public DataNode argumentData;
	
	public ActionTemplate(String name) {
		super(name);
	}

	public ActionTemplate(String name, String targetName, String targetType, String actionName, DataNode arguments) {
		super(name);
		this.targetName = targetName;
		this.targetType = targetType;
		this.actionName = actionName;
		// Copies the given arguments, so later edits to the caller's node do not reach this
		// template.
		this.argumentData = arguments.copy();
	}

	@Override
	public void destroy() {
	}

	@Override
	public String getType() {
		return "template";
	}

	@Override
	public Action clone() {
		// The clone owns a separate copy of argumentData, or none when this template has none.
		ActionTemplate copy = new ActionTemplate(getName());
		copy.targetName = targetName;
		copy.targetType = targetType;
		copy.actionName = actionName;
		copy.argumentData = argumentData != null ? argumentData.copy() : null;
		return copy;
	}

	@Override
	public void readData(DataNode actionNode) {
		super.readData(actionNode);
		targetName = actionNode.getAttribute("targetName");
		targetType = actionNode.getAttribute("targetType");
		actionName = actionNode.getAttribute("actionName");
		DataNode	properties = actionNode.getFirstChildByName("Properties");
		// Without a "Properties" child, argumentData keeps its previous value, which is null for a
		// new template.
		if(properties != null) {
			argumentData = properties.copy();
		}
	}

	@Override
	public void writeData(DataNode actionsNode) {
		DataNode actionNode = new DataNode("Action");
		actionsNode.addChild(actionNode);
		super.writeData(actionNode);
		
		actionNode.setAttribute("targetName", targetName);
		actionNode.setAttribute("targetType", targetType);
		actionNode.setAttribute("actionName", actionName);
		if(argumentData != null) {
			// Appends this template's argumentData node itself under the new Action node.
			actionNode.addChild(argumentData);
		}
	}
}

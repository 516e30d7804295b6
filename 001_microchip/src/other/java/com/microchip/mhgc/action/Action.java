/*
 * Abstract base for named actions. Subclasses supply clone, destroy and getType. The base stores
 * the name and writes the name and type as attributes of a DataNode. Subclasses call
 * super.readData and super.writeData and then add their own fields.
 */
package com.microchip.mhgc.action;

import com.microchip.mhc.data.DataNode;

public abstract class Action implements Cloneable {
	private String _name;
	
	public Action(String name) {
		_name = name;
	}
	
	public abstract void destroy();
	
	public String getName() {
		return _name;
	}
	
	public void setName(String name) {
		// An empty name is ignored and the previous name is kept.
		if(name.isEmpty()) return;
		_name = name;
	}
	
	public boolean validate() { return true; }
	
	@Override
	public abstract Action clone();
	
	public void copyTo(Action action) {
		action.setName(_name);
	}
	
	public abstract String getType();
	
	public void readData(DataNode actionNode) {
		setName(actionNode.getAttribute("name"));
	}
	
	public void writeData(DataNode actionNode) {
		actionNode.setAttribute("name", getName());
		actionNode.setAttribute("type", getType());
	}
}

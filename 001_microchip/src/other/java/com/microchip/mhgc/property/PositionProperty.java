/*
 * Exposes a point as a group of X and Y integer properties and reports every coordinate edit to
 * the subclass through positionChanged, passing the whole point rebuilt from both fields. readData
 * and writeData keep both coordinates under one child node named by the group's ID.
 */
package com.microchip.mhgc.property;

import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.PropertyModel;

import java.awt.Point;

public abstract class PositionProperty extends GroupNode {
	
	IntegerProperty x;
	IntegerProperty y;

	public PositionProperty(PropertyModel model, String id, String text) {
		super(model, id, text);
		
		x = new IntegerProperty("X", "X", 0) {
			
			@Override
			public void valueChanged(Integer oldValue, Integer value) {
				// Each coordinate's callback reports the full point, so the subclass never has to
				// combine the two fields itself.
				positionChanged(PositionProperty.this.get());				
			}
		};
		x.setDefault(0);
		x.setHelpText("The X coordinate of this position.");
		addProperty(x);
		
		y = new IntegerProperty("Y", "Y", 0) {
			
			@Override
			public void valueChanged(Integer oldValue, Integer value) {
				positionChanged(PositionProperty.this.get());				
			}
		};
		y.setDefault(0);
		y.setHelpText("The Y coordinate of this position.");
		addProperty(y);		
	}
	
	public PositionProperty(PropertyModel model, String id, String text, int initX, int initY) {
		super(model, id, text);
		
		x = new IntegerProperty("X", "X", initX) {
			
			@Override
			public void valueChanged(Integer oldValue, Integer value) {
				positionChanged(PositionProperty.this.get());				
			}
		};
		// The default stays 0 even when initX or initY is not, so the starting value and the
		// default can differ.
		x.setDefault(0);
		x.setHelpText("The X coordinate of this position.");
		addProperty(x);
		
		y = new IntegerProperty("Y", "Y", initY) {
			
			@Override
			public void valueChanged(Integer oldValue, Integer value) {
				positionChanged(PositionProperty.this.get());				
			}
		};
		y.setDefault(0);
		y.setHelpText("The Y coordinate of this position.");
		addProperty(y);		
	}
	
	public abstract void positionChanged(Point pt);
	
	
	public IntegerProperty getX() {
		return x;
	}
	
	public IntegerProperty getY() {
		return y;
	}
	
	public Point get() {
		return new Point(x.getValue(), y.getValue());
	}
	
	/**
	 * x is updated before y. If the x update raises an event, positionChanged sees the new x
	 * paired with the old y.
	 */
	public void set(Point pt, boolean raiseEvent) {
		x.setValue(pt.x, raiseEvent);
		y.setValue(pt.y, raiseEvent);
	}
	
	public void copyTo(PositionProperty prop) {
		x.copyTo(prop.x);
		y.copyTo(prop.y);
	}
	
	/**
	 * The base read runs first and stops on failure. A missing child node named by this ID leaves
	 * both coordinates unchanged.
	 */
	public OrderedDataModel.LoadResult readData(DataNode node) {
		OrderedDataModel.LoadResult res = super.readData(node);
		if (!res.result) {
			return res;
		}
		
		DataNode propNode = node.getFirstChildByName(this.getID());
		if (propNode == null) {
			return res;
		}
		
		x.readData(propNode);
		y.readData(propNode);
		
		return res;
	}
	public void writeData(DataNode node) {
		
		DataNode aNode = new DataNode(getID());
    	node.addChild(aNode);

    	x.writeData(aNode);
    	y.writeData(aNode);
	}

}

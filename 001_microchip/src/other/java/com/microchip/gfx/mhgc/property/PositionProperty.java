/*
 * Groups an X and a Y integer child into one editable point for subclasses, which receive every
 * coordinate edit through positionChanged along with the whole current point. readData and
 * writeData keep both children under one child node named by this group's ID.
 */
package com.microchip.gfx.mhgc.property;

import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.GroupNode;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.awt.Point;

public abstract class PositionProperty extends GroupNode {

    IntegerProperty x;
    IntegerProperty y;

    public PositionProperty(PropertyModel model, String id, String text) {
        super(model, id, text);
        x = new IntegerProperty("X", "X", 0) {

            @Override
            public void valueChanged(Integer oldValue, Integer value) {
                // get() builds the point from both children, so an edit to X reports the new X
                // together with the current Y.
                positionChanged(get());
            }
        };
        x.setDefault(0);
        x.setHelpText("The X coordinate of this position.");
        this.addProperty(x);
        
        y = new IntegerProperty("Y", "Y", 0){
            @Override
            public void valueChanged(Integer oldValue, Integer value){
                positionChanged(get());
            }
        };
        y.setDefault(0);
        y.setHelpText("The Y coordinate of this position.");
        this.addProperty(y);      
    }
    
    /**
     * Initial values come from initX and initY, but each child's default stays 0, so the default
     * differs from the starting position unless both are 0.
     */
    public PositionProperty(PropertyModel model, String id, String text, int initX, int initY){
        super(model, id, text);
        x = new IntegerProperty("X", "X", initX) {

            @Override
            public void valueChanged(Integer oldValue, Integer value) {
                positionChanged(get());
            }
        };
        x.setDefault(0);
        x.setHelpText("The X coordinate of this position.");
        this.addProperty(x);
        
        y = new IntegerProperty("Y", "Y", initY){
            @Override
            public void valueChanged(Integer oldValue, Integer value){
                positionChanged(get());
            }
        };
        y.setDefault(0);
        y.setHelpText("The Y coordinate of this position.");
        this.addProperty(y);    
    }
    
    public abstract void positionChanged(Point pt);
    
    public IntegerProperty getX() { return x;}
    public IntegerProperty getY() { return y;}
    
    public Point get(){
        return new Point((Integer)x.getValue(), (Integer)y.getValue());
    }
    
    /**
     * X is set before Y; if raising events makes each child call positionChanged, the first call
     * sees the new X with the old Y, e.g. moving (0,0) to (5,7) reports (5,0) and then (5,7).
     */
    public void set(Point pt, boolean raiseEvent){
        x.setValue(pt.x, raiseEvent);
        y.setValue(pt.y, raiseEvent);
    }
    
    public void copyTo(PositionProperty prop){
        x.copyTo(prop.x);
        y.copyTo(prop.y);
    }

    @Override
    public OrderedDataModel.LoadResult readData(DataNode node) {
        OrderedDataModel.LoadResult res = super.readData(node);
        if (!res.result) {
            return res;
        }
        // If there is no child node for this ID, X and Y keep their current values and the
        // parent's successful result is still returned.
        DataNode propNode = node.getFirstChildByName(getID());
        if (propNode == null) {
            return res;
        }
        x.readData(propNode);
        y.readData(propNode);
        return res;
    }

    public void writeData(DataNode node) {
        DataNode aNode = new DataNode(this.getID());
        node.addChild(aNode);
        x.writeData(aNode);
        y.writeData(aNode);
    }
    
}

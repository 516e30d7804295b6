/*
 * Groups two integer child properties, X and Y, into one editable position whose value is read and
 * written as a java.awt.Point. Each coordinate's change callback builds the full point from both
 * children and passes it to the subclass's positionChanged, so subclasses get one point rather
 * than separate axes. Saving and loading nest both coordinates under a child data node named after
 * this group's ID.
 */
package com.microchip.mhgc.property;

import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.PropertyModel;

import java.awt.Point;

public abstract class PositionProperty extends GroupNode
{
    IntegerProperty x;
    IntegerProperty y;
    
    public PositionProperty(PropertyModel model, String id, String text)
    {
        super(model, id, text);
        
        // Each edit of X reports the whole point, including the unchanged Y, through
        // positionChanged.
        x = new IntegerProperty("X", "X", 0) {
            public void valueChanged(Integer oldValue, Integer value)
            {
                positionChanged(get());
            }
        };
        x.setDefault(0);
        x.setHelpText("The X coordinate of this position.");
        addProperty(x);

        y = new IntegerProperty("Y", "Y", 0) {
            public void valueChanged(Integer oldValue, Integer value)
            {
                positionChanged(get());
            }
        };
        y.setDefault(0);
        y.setHelpText("The Y coordinate of this position.");
        addProperty(y);
    }
    
    public PositionProperty(PropertyModel model, String id, String text, int initX, int initY)
    {
        super(model, id, text);

        x = new IntegerProperty("X", "X", initX) {
            public void valueChanged(Integer oldValue, Integer value)
            {
                positionChanged(get());
            }
        };
        // The default stays 0 whatever initX is, so the default and the initial value can differ.
        x.setDefault(0);
        x.setHelpText("The X coordinate of this position.");
        addProperty(x);

        y = new IntegerProperty("Y", "Y", initY) {
            public void valueChanged(Integer oldValue, Integer value)
            {
                positionChanged(get());
            }
        };
        y.setDefault(0);
        y.setHelpText("The Y coordinate of this position.");
        addProperty(y);
    }
    
    public abstract void positionChanged(Point pt);
    
    public IntegerProperty getX()
    {
        return x;
    }

    public IntegerProperty getY()
    {
        return y;
    }
    
    public Point get()
    {
        return new Point(x.getValue(), y.getValue());
    }
    
    /**
     * X is set before Y. When raiseEvent is true, each setter may fire positionChanged, so the
     * first callback can see the new X paired with the old Y.
     */
    public void set(Point pt, boolean raiseEvent)
    {
        x.setValue(pt.x, raiseEvent);
        y.setValue(pt.y, raiseEvent);
    }
    
    public void copyTo(PositionProperty prop)
    {
        x.copyTo(prop.x);
        y.copyTo(prop.y);
    }

    @Override
    public OrderedDataModel.LoadResult readData(DataNode node)
    {
        OrderedDataModel.LoadResult res = super.readData(node);
        if (!res.result)
            return res;
        
        // Children are read from the node named by getID(), which is where writeData puts them. If
        // that node is absent, the coordinates keep their current values and the base result is
        // still returned.
        DataNode propNode = node.getFirstChildByName(getID());
        if (propNode == null)
            return res;
        
        x.readData(propNode);
        y.readData(propNode);
        
            return res;
    }

    
    public void writeData(DataNode node)
    {
        // Creates a new child node named by the group's ID on every call, so writing twice into
        // the same parent adds two children.
        DataNode aNode = new DataNode(getID());
        
        node.addChild(aNode);
        
        x.writeData(aNode);
        y.writeData(aNode);
    }
}

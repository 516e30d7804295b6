/*
 * Groups width and height integer child properties into one size that is read and written as a
 * java.awt.Dimension. Both children reject values below 1, default to 1 and can be locked together
 * at construction. Each edit calls sizeChanged with the full dimension built from both children.
 * Data is saved and loaded under a child node named after this group's ID.
 */
package com.microchip.mhgc.property;

import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.PropertyModel;

import java.awt.Dimension;

public class SizeProperty extends GroupNode
{
    IntegerProperty width;
    IntegerProperty height;
    
    /**
     * With no size given, the group starts at 1 by 1, the smallest value the validators allow.
     */
    public SizeProperty(PropertyModel model, String id, String text)
    {
        super(model, id, text);
        create(1, 1, false);
    }
    
    public SizeProperty(PropertyModel model, String id, String text, int w, int h)
    {
        super(model, id, text);
        create(w, h, false);
    }
    
    public SizeProperty(PropertyModel model, String id, String text, int w, int h, boolean locked)
    {
        super(model, id, text);
        create(w, h, locked);
    }
    
    /**
     * Shared by all three constructors; locked applies the same lock to both children.
     */
    private void create(int w, int h, boolean locked)
    {
        width = new IntegerProperty("Width", "Width", w) {
            public void valueChanged(Integer oldValue, Integer value)
            {
                sizeChanged(get());
            }
        };
        width.setDefault(1);
        width.setHelpText("The width component of this size.");
        // Accepts 1 through Integer.MAX_VALUE, so the validator refuses a zero or negative width.
        width.setValidator(new IntegerProperty.IntegerValidator(1, Integer.MAX_VALUE));
        width.setLocked(locked);
        addProperty(width);

        height = new IntegerProperty("Height", "Height", h) {
            public void valueChanged(Integer oldValue, Integer value)
            {
                sizeChanged(get());
            }
        };
        height.setDefault(1);
        height.setHelpText("The height component of this size.");
        height.setValidator(new IntegerProperty.IntegerValidator(1, Integer.MAX_VALUE));
        height.setLocked(locked);
        addProperty(height);
    }
    
    /**
     * Empty hook, called after every width or height change with the combined size; subclasses
     * override it to react.
     */
    public void sizeChanged(Dimension sz)
    {
        
    }
    
    public IntegerProperty getWidth()
    {
        return width;
    }

    public IntegerProperty getHeight()
    {
        return height;
    }
    
    public Dimension get()
    {
        return new Dimension(width.getValue(), height.getValue());
    }
    
    /**
     * Width is applied before height, so with raiseEvent set the first sizeChanged may see the new
     * width paired with the old height.
     */
    public void set(Dimension sz, boolean raiseEvent)
    {
        width.setValue(sz.width, raiseEvent);
        height.setValue(sz.height, raiseEvent);
    }
    
    public void copyTo(SizeProperty prop)
    {
        width.copyTo(prop.width);
        height.copyTo(prop.height);
    }

    @Override
    public OrderedDataModel.LoadResult readData(DataNode node)
    {
        OrderedDataModel.LoadResult res = super.readData(node);
        if (!res.result)
            return res;
        
        // Reads the children from the node that writeData created; if that node is missing, the
        // current size is kept.
        DataNode szNode = node.getFirstChildByName(getID());
        if (szNode == null)
            return res;
        
        width.readData(szNode);
        height.readData(szNode);
        
            return res;
    }

    
    public void writeData(DataNode node)
    {
        DataNode aNode = new DataNode(getID());
        
        node.addChild(aNode);
        
        width.writeData(aNode);
        height.writeData(aNode);
    }
}

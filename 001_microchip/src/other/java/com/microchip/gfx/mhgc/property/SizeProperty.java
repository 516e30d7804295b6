/*
 * Groups a width and a height integer child into a Dimension-valued property whose parts must each
 * be at least 1. Edits to either part call sizeChanged with the full current size; that hook does
 * nothing here and is meant to be overridden. readData and writeData store both parts under a
 * child node named by this group's ID.
 */
package com.microchip.gfx.mhgc.property;

import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.GroupNode;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.awt.Dimension;

public class SizeProperty extends GroupNode {

    IntegerProperty width;
    IntegerProperty height;

    /**
     * Without explicit values the size starts at 1 by 1, the smallest size the validators accept.
     */
    public SizeProperty(PropertyModel model, String id, String text){
        super(model, id, text);
        create(1, 1, false);
    }
    
    public SizeProperty(PropertyModel model, String id, String text, int w, int h) {
        super(model, id, text);
        create(w, h, false);
    }

    public SizeProperty(PropertyModel model, String id, String text, int w, int h, boolean locked) {
        super(model, id, text);
        create(w, h, locked);
    }

    private void create(int w, int h, boolean locked) {
        width = new IntegerProperty("Width", "Width", w) {

            @Override
            public void valueChanged(Integer oldValue, Integer value) {
                sizeChanged(get());
            }
        };
        width.setDefault(1);
        width.setHelpText("The width component of this size.");
        // The validator range of 1 to Integer.MAX_VALUE rules out zero and negative widths; height
        // uses the same range.
        width.setValidator(new IntegerProperty.IntegerValidator(1, Integer.MAX_VALUE));
        // The locked flag from the constructor applies to both parts alike.
        width.setLocked(locked);
        addProperty(width);

        height = new IntegerProperty("Height", "Height", h) {

            @Override
            public void valueChanged(Integer oldValue, Integer value) {
                sizeChanged(get());
            }
        };
        height.setDefault(1);
        height.setHelpText("The height component of this size.");
        height.setValidator(new IntegerProperty.IntegerValidator(1, Integer.MAX_VALUE));
        height.setLocked(locked);
        this.addProperty(height);
    }
    
    public void sizeChanged(Dimension sz){};

    public IntegerProperty getWidth() {
        return width;
    }

    public IntegerProperty getHeight() {
        return height;
    }

    public Dimension get() {
        return new Dimension((Integer) width.getValue(), (Integer) height.getValue());
    }

    /**
     * Width is set before height, so an event raised for width sees the old height, e.g. resizing
     * 10x10 to 20x30 may report 20x10 before 20x30.
     */
    public void set(Dimension sz, boolean raiseEvent) {
        width.setValue(sz.width, raiseEvent);
        height.setValue(sz.height, raiseEvent);
    }

    public void copyTo(SizeProperty prop) {
        width.copyTo(prop.width);
        height.copyTo(prop.height);
    }

    @Override
    public OrderedDataModel.LoadResult readData(DataNode node) {
        OrderedDataModel.LoadResult res = super.readData(node);
        if (!res.result) {
            return res;
        }
        // If there is no child node for this ID, both parts keep their current values and the
        // parent's result is returned unchanged.
        DataNode szNode = node.getFirstChildByName(getID());
        if (szNode == null) {
            return res;
        }
        width.readData(szNode);
        height.readData(szNode);
        return res;
    }

    public void writeData(DataNode node) {
        DataNode aNode = new DataNode(this.getID());
        node.addChild(aNode);
        width.writeData(aNode);
        height.writeData(aNode);
    }
}

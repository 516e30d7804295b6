/*
 * Groups two integer sub-properties, width and height, under one property node so a size can be
 * edited, read and saved as a java.awt.Dimension. The constructors pass through to GroupNode and
 * then build both children in create. Each child's valueChanged hook calls sizeChanged with the
 * current combined size; that method does nothing here, so subclasses override it to react.
 * readData and writeData keep both children inside one child node named by this property's ID.
 */
package com.microchip.mhgc.property;

import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.PropertyModel;

import java.awt.Dimension;

public class SizeProperty extends GroupNode {
        com.microchip.utils.property.basetypes.IntegerProperty width;
        com.microchip.utils.property.basetypes.IntegerProperty height;
        
        public SizeProperty(PropertyModel model,String id,String text)
        {
            super(model,id,text);
            
            // Without explicit dimensions the size starts at 1 by 1 and unlocked, the smallest
            // value the validators accept.
            create(1,1,false);
        }
        
        public SizeProperty(PropertyModel model, String id, String text,int w,int h)
        {
            super(model,id,text);
            
            create(w,h,false);
            
        }

        public SizeProperty(PropertyModel model, String id, String text,int w,int h,boolean locked)
        {
            super(model,id,text);
            
            create(w,h,locked);
        }
        
        private void create(int w,int h,boolean locked) 
        {
            // The anonymous subclass reports a width change as the whole Dimension, so the hook
            // sees the new width together with the current height.
            width = new com.microchip.utils.property.basetypes.IntegerProperty("Width","Width",w)
            {
                @Override
                public void valueChanged(Integer oldValue, Integer value) {
                    SizeProperty.this.sizeChanged(SizeProperty.this.get());
                }
            };
            width.setDefault(1);
            width.setHelpText("The width component of this size.");
            // Zero and negative widths fall outside the validator's range of 1 to
            // Integer.MAX_VALUE; height uses the same range.
            width.setValidator(new com.microchip.utils.property.basetypes.IntegerProperty.IntegerValidator(1,Integer.MAX_VALUE));
            width.setLocked(locked);
            addProperty(width);


            height = new com.microchip.utils.property.basetypes.IntegerProperty("Height","Height",h)
            {
                @Override
                public void valueChanged(Integer oldValue, Integer value) {
                    SizeProperty.this.sizeChanged(SizeProperty.this.get());
                }
            };
            height.setDefault(1);
            height.setHelpText("The height component of this size.");
            height.setValidator(new com.microchip.utils.property.basetypes.IntegerProperty.IntegerValidator(1,Integer.MAX_VALUE));
            height.setLocked(locked);
            addProperty(height);
        }

        /**
         * Empty hook, called from both children's valueChanged; override it in a subclass to react
         * to resizing.
         */
        public void sizeChanged(Dimension sz) {}
        
        public com.microchip.utils.property.basetypes.IntegerProperty getWidth() {
            return width;
        }

        public com.microchip.utils.property.basetypes.IntegerProperty getHeight() {
            return height;
        }

        /**
         * Builds a new Dimension on every call from the two children's current values.
         */
        public Dimension get()
        {
            return new Dimension(width.getValue(),height.getValue());
        }

        public void set(Dimension sz,boolean raiseEvent)
        {
            // Width is set before height, so if raiseEvent leads to valueChanged, sizeChanged can
            // fire twice, and the first call pairs the new width with the old height.
            width.setValue(sz.width,raiseEvent);
            height.setValue(sz.height,raiseEvent);
        }
        
        public void copyTo(SizeProperty prop)
        {
            width.copyTo(prop.width);
            height.copyTo(prop.height);
        }
        
        // Load data for this property from the specified node...
        // and all its sub-properties.
        @Override
        public OrderedDataModel.LoadResult readData(DataNode node) {
            
            OrderedDataModel.LoadResult res = super.readData(node);
            if (!res.result)
                return res;
            
            // Both sub-properties live in a child named after this property's ID, the same node
            // writeData creates; if that child is missing, the current width and height are kept
            // and the successful result is still returned.
            DataNode szNode = node.getFirstChildByName(getID());
            if (szNode == null) {
                return res;
            }
            
            width.readData(szNode);
            height.readData(szNode);
            
            return res;
        }
        
        // Save data from this property and all its sub-properties
        // to a project data model node.
        public void writeData(DataNode node) {

            DataNode sizeNode = new DataNode(getID());
            node.addChild(sizeNode);
            
            width.writeData(sizeNode);
            height.writeData(sizeNode);
        }
    }

// Stands in for the maker's support library (com.microchip.utils.property.model): the row of one
// property.
package com.microchip.utils.property.model;

import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

public class SingleNode extends BaseNode
{
    private final Property property;

    SingleNode(PropertyModel model, Property property)
    {
        this.property = property;
        property.model = model;
    }

    public Property getProperty() { return property; }
    public String getID() { return property.getID(); }
    public String getText() { return property.getText(); }

    @Override
    public boolean isVisible()
    {
        return property.isVisible() && super.isVisible();
    }

    public void writeData(DataNode node)
    {
        property.writeData(node);
    }

    public OrderedDataModel.LoadResult readData(DataNode node)
    {
        return property.readData(node);
    }

    @Override
    public void destroy()
    {
        property.destroy();
    }

    void setModel(PropertyModel model)
    {
        property.model = model;
    }
}

// Stands in for the maker's support library (com.microchip.utils.property.model): a named category
// of rows in a property model.
package com.microchip.utils.property.model;

import java.util.ArrayList;
import java.util.List;

public class CategoryNode
{
    private final PropertyModel model;
    private final String id;
    private final String text;
    private final List<BaseNode> nodes = new ArrayList<>();

    CategoryNode(PropertyModel model, String id, String text)
    {
        this.model = model;
        this.id = id;
        this.text = text;
    }

    public String getID() { return id; }
    public String getText() { return text; }
    public List<BaseNode> getNodes() { return nodes; }

    public SingleNode addProperty(Property property)
    {
        SingleNode node = new SingleNode(model, property);
        nodes.add(node);
        model.fireModelChanged();
        return node;
    }

    public GroupNode addPropertyGroup(String id, String text)
    {
        return addPropertyGroup(new GroupNode(model, id, text));
    }

    public GroupNode addPropertyGroup(GroupNode group)
    {
        group.setModel(model);
        nodes.add(group);
        model.fireModelChanged();
        return group;
    }

    /** Number of rows. */
    public int getPropertyCount()
    {
        return nodes.size();
    }
}

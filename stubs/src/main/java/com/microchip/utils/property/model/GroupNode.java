// Stands in for the maker's support library (com.microchip.utils.property.model): a row that groups
// properties under one summary line. Its properties are written flat into the given node.
package com.microchip.utils.property.model;

import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

public class GroupNode extends BaseNode
{
    private PropertyModel model;
    private final String id;
    private final String text;
    private final List<SingleNode> nodes = new ArrayList<>();
    private PropertyModel.ButtonAction buttonAction;

    public GroupNode(PropertyModel model, String id, String text)
    {
        this.model = model;
        this.id = id;
        this.text = text;
    }

    public String getID() { return id; }
    public String getText() { return text; }
    public List<SingleNode> getNodes() { return nodes; }
    public PropertyModel.ButtonAction getButtonAction() { return buttonAction; }

    public void setButtonAction(PropertyModel.ButtonAction action)
    {
        buttonAction = action;
    }

    public SingleNode addProperty(Property property)
    {
        SingleNode node = new SingleNode(model, property);
        nodes.add(node);
        return node;
    }

    /** Non-empty values of the properties, e.g. "[10,20]". */
    public String getSummary()
    {
        StringBuilder sb = new StringBuilder();
        for (SingleNode n : nodes)
        {
            String s = n.getProperty().toString();
            if (s == null || s.isEmpty())
                continue;
            sb.append(sb.length() == 0 ? "[" : ",").append(s);
        }
        return sb.length() == 0 ? "" : sb.append("]").toString();
    }

    /** What the collapsed group row shows. */
    public Component getSummaryComponent(int maxWidth, int maxHeight)
    {
        return new JLabel(getSummary());
    }

    public void writeData(DataNode node)
    {
        for (SingleNode n : nodes)
            n.writeData(node);
    }

    public OrderedDataModel.LoadResult readData(DataNode node)
    {
        for (SingleNode n : nodes)
            n.readData(node);
        return new OrderedDataModel.LoadResult(true);
    }

    @Override
    public void destroy()
    {
        for (SingleNode n : nodes)
            n.destroy();
    }

    void setModel(PropertyModel model)
    {
        this.model = model;
        for (SingleNode n : nodes)
            n.setModel(model);
    }
}

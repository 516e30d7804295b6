// Stands in for the maker's support library (com.microchip.utils.property.model): the categories of
// properties of one owner (widget, screen, scheme, ...), their persistence under a "Properties" node,
// and the undo history their changes are recorded in.
package com.microchip.utils.property.model;

import com.microchip.utils.history.HistoryState;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.util.ArrayList;
import java.util.List;

public class PropertyModel
{
    public interface Owner
    {
        PropertyModel getPropertyModel();

        /** Called after a property of the model changed. */
        void modelPropertyModified();

        default void destroy()
        {
        }
    }

    public interface Listener
    {
        void modelChanged();
    }

    /** The button of a row: a help button or one that opens a dialog. */
    public static abstract class ButtonAction
    {
        public enum Type { Default, Help }

        public Type getType()
        {
            return Type.Default;
        }

        public abstract void handleButtonAction();
    }

    private final Owner owner;
    private final HistoryState.HistoryInterface history;
    private final List<CategoryNode> categories = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();

    /** Both may be null. */
    public PropertyModel(Owner owner, HistoryState.HistoryInterface history)
    {
        this.owner = owner;
        this.history = history;
    }

    public Owner getOwner() { return owner; }
    public HistoryState.HistoryInterface getHistory() { return history; }
    public List<CategoryNode> getCategories() { return categories; }

    /** Gets or creates the category. */
    public CategoryNode addCategory(String id, String text)
    {
        CategoryNode cat = findCategory(id);
        if (cat == null)
        {
            cat = new CategoryNode(this, id, text);
            categories.add(cat);
        }
        return cat;
    }

    public CategoryNode findCategory(String id)
    {
        for (CategoryNode c : categories)
            if (c.getID().equals(id))
                return c;
        return null;
    }

    /** The first property with that ID, also inside groups, or null. */
    public Property getProperty(String id)
    {
        for (CategoryNode c : categories)
            for (BaseNode n : c.getNodes())
                for (SingleNode s : singles(n))
                    if (s.getID().equals(id))
                        return s.getProperty();
        return null;
    }

    /** Number of properties, or of those shown. */
    public int getPropertyCount(boolean visibleOnly)
    {
        int count = 0;
        for (CategoryNode c : categories)
            for (BaseNode n : c.getNodes())
                if (!visibleOnly || n.isVisible())
                    for (SingleNode s : singles(n))
                        if (!visibleOnly || s.isVisible())
                            count++;
        return count;
    }

    private static List<SingleNode> singles(BaseNode n)
    {
        return n instanceof GroupNode ? ((GroupNode) n).getNodes() : List.of((SingleNode) n);
    }

    public void addPropertyModelListener(Listener l)
    {
        listeners.add(l);
    }

    public void removePropertyModelListener(Listener l)
    {
        listeners.remove(l);
    }

    /** Adds a "Properties" node to parent and writes the persistent properties into it. */
    public void writeData(DataNode parent)
    {
        DataNode props = new DataNode("Properties");
        parent.addChild(props);
        for (CategoryNode c : categories)
            for (BaseNode n : c.getNodes())
                n.writeData(props);
    }

    /** Reads parent's "Properties" node without raising change events. */
    public OrderedDataModel.LoadResult readData(DataNode parent)
    {
        DataNode props = parent.getFirstChildByName("Properties");
        if (props == null)
        {
            OrderedDataModel.LoadResult res = new OrderedDataModel.LoadResult(false);
            res.reason = OrderedDataModel.LoadResult.Reason.DoesNotExist;
            res.msg = "No Properties node in " + parent.getName() + ".";
            return res;
        }
        for (CategoryNode c : categories)
            for (BaseNode n : c.getNodes())
                n.readData(props);
        fireModelChanged();
        return new OrderedDataModel.LoadResult(true);
    }

    /** Copies the persistent values into a model of the same layout. */
    public void copyTo(PropertyModel other)
    {
        DataNode node = new DataNode("Copy");
        writeData(node);
        other.readData(node);
    }

    public void destroy()
    {
        for (CategoryNode c : categories)
            for (BaseNode n : c.getNodes())
                n.destroy();
        listeners.clear();
    }

    /** Records a value change in the history, if the model has one. */
    void recordChange(HistoryState.Event evt)
    {
        if (history != null)
            history.addEvent(evt);
    }

    void propertyChanged(boolean raised)
    {
        if (raised && owner != null)
            owner.modelPropertyModified();
        fireModelChanged();
    }

    void fireModelChanged()
    {
        for (Listener l : new ArrayList<>(listeners))
            l.modelChanged();
    }
}

// Stands in for the maker's support library (com.microchip.utils.property.model): one row of a
// category, a single property or a group of them.
package com.microchip.utils.property.model;

import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNode
{
    /** Visibility rule of a row. */
    public interface Dependency
    {
        boolean validate();
    }

    private final List<Dependency> dependencies = new ArrayList<>();

    public abstract String getID();

    public abstract String getText();

    public abstract void writeData(DataNode node);

    public abstract OrderedDataModel.LoadResult readData(DataNode node);

    public void addVisibilityDependency(Dependency dep)
    {
        dependencies.add(dep);
    }

    /** Shown only while every dependency holds. */
    public boolean isVisible()
    {
        for (Dependency d : dependencies)
            if (!d.validate())
                return false;
        return true;
    }

    public void destroy()
    {
    }

    abstract void setModel(PropertyModel model);
}

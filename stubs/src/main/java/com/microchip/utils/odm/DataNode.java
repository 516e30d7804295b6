// Stands in for the maker's support library (com.microchip.utils.odm): one node of an ordered data
// tree with a name, a text value, string attributes and children kept in insertion order.
package com.microchip.utils.odm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataNode
{
    private String name;
    private String value;
    final Map<String, String> attributes = new LinkedHashMap<>();
    final List<DataNode> children = new ArrayList<>();

    public DataNode(String name)
    {
        this.name = name;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }

    public boolean hasAttribute(String name) { return attributes.containsKey(name); }
    public String getAttribute(String name) { return attributes.get(name); }
    public void setAttribute(String name, String value) { attributes.put(name, value); }

    public boolean getBooleanAttribute(String name) { return Boolean.parseBoolean(getAttribute(name)); }
    public void setBooleanAttribute(String name, boolean value) { setAttribute(name, String.valueOf(value)); }

    /** A missing attribute reads as 0. */
    public int getIntegerAttribute(String name)
    {
        String s = getAttribute(name);
        return s == null ? 0 : Integer.parseInt(s.trim());
    }

    public void setIntegerAttribute(String name, int value) { setAttribute(name, String.valueOf(value)); }

    public long getLongAttribute(String name)
    {
        String s = getAttribute(name);
        return s == null ? 0 : Long.parseLong(s.trim());
    }

    public void setLongAttribute(String name, long value) { setAttribute(name, String.valueOf(value)); }

    public void addChild(DataNode child) { children.add(child); }
    public List<DataNode> getChildren() { return children; }
    public int getChildCount() { return children.size(); }

    public List<DataNode> getChildrenByName(String name)
    {
        List<DataNode> list = new ArrayList<>();
        for (DataNode n : children)
            if (n.name.equals(name))
                list.add(n);
        return list;
    }

    /** The first child with that name, or null. */
    public DataNode getFirstChildByName(String name)
    {
        for (DataNode n : children)
            if (n.name.equals(name))
                return n;
        return null;
    }

    /** Value of the first child with that name, or null if there is none. */
    public String getChildValue(String name)
    {
        DataNode n = getFirstChildByName(name);
        return n == null ? null : n.value;
    }

    public boolean getChildBooleanValue(String name) { return Boolean.parseBoolean(getChildValue(name)); }

    /** A missing or empty child reads as 0. */
    public int getChildIntegerValue(String name)
    {
        String s = getChildValue(name);
        return (s == null || s.trim().isEmpty()) ? 0 : Integer.parseInt(s.trim());
    }

    /** Deep copy. */
    public DataNode copy()
    {
        DataNode n = new DataNode(name);
        n.value = value;
        n.attributes.putAll(attributes);
        for (DataNode c : children)
            n.children.add(c.copy());
        return n;
    }
}

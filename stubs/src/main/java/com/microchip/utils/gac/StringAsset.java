// Stands in for the maker's asset library (com.microchip.utils.gac): one entry of the string table,
// with a text and a font for each language.
package com.microchip.utils.gac;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StringAsset extends Asset
{
    /** Something (a property) that uses a string; counted by getReferenceCount(). */
    public interface StringReference {}

    /** The views that keep their own expanded flag per string; the ordinal is the view index. */
    public enum ViewName { StringTable, StringSelectDialog }

    final List<String> values = new ArrayList<>();
    final List<FontAsset> fonts = new ArrayList<>();
    private final boolean[] expanded = new boolean[ViewName.values().length];

    StringAsset(String name, int languages)
    {
        super(name);
        for (int i = 0; i < languages; i++)
        {
            values.add("");
            fonts.add(null);
        }
    }

    @Override
    public Type getType()
    {
        return Type.STRINGTABLE;
    }

    /** One text per language, in language order. */
    public List<String> getStringList()
    {
        return Collections.unmodifiableList(values);
    }

    @Override
    public int getDataSize()
    {
        int size = 0;
        for (int i = 0; i < values.size(); i++)
            size += getDataSize(i);
        return size;
    }

    /** Bytes of the text of one language in the string table's encoding. */
    public int getDataSize(int language)
    {
        String s = values.get(language);
        switch (state.getStringEncoding())
        {
            case ASCII: return s.length();
            case UTF16: return s.length() * 2;
            default:    return s.getBytes(StandardCharsets.UTF_8).length;
        }
    }

    public String getSummary()
    {
        return "[" + String.join(", ", values) + "]";
    }

    public boolean getExpanded(int view)
    {
        return expanded[view];
    }

    public void setExpanded(int view, boolean expanded)
    {
        this.expanded[view] = expanded;
    }

    public void removeReference(StringReference ref)
    {
        references.remove(ref);
    }
}

/*
 * Offers a drop-down of scheme names from SchemeManager, headed by an empty entry that stands for
 * no scheme. When built with listen set, it registers for scheme events and rebuilds the list on
 * add, rename and remove, keeping its selection in step; destroy unregisters it. getScheme maps
 * the selected name back to a Scheme.
 */
package com.microchip.mhgc.property;

import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.utils.property.basetypes.ComboProperty;

import java.util.ArrayList;
import java.util.List;

public class SchemeProperty extends ComboProperty implements SchemeManager.SchemeListener
{
    public SchemeProperty(String id, String text, boolean listen)
    {
        super(id, text, new ArrayList<String>(), "");
        
        updateSchemePropertyList();
        setValue("");
        
        if (listen)
            SchemeManager.addSchemeListener(this);
    }
    
    public void destroy()
    {
        SchemeManager.removeSchemeListener(this);
    }
    
    private void updateSchemePropertyList()
    {
        List<String> list = SchemeManager.getSchemeNameList();
        // Puts the blank choice first, so selecting no scheme is always possible.
        list.add(0, "");
        
        setListValues(list);
    }

    @Override
    public void schemeAdded()
    {
        updateSchemePropertyList();
    }

    @Override
    public void schemeRenamed(String oldName, String newName)
    {
        // The value is saved before the list is rebuilt and set again afterwards. If it named
        // oldName, it follows the rename.
        String val = getValue();
        updateSchemePropertyList();
        
        if (val.equals(oldName))
            setValue(newName);
        else
            setValue(val);
    }

    @Override
    public void schemeRemoved(String name)
    {
        String val = getValue();
        updateSchemePropertyList();
        
        // Only a selection of the removed scheme is cleared to blank; any other selection is left
        // as it is.
        if (val.equals(name))
            setValue("");        
    }

    @Override
    public void schemeModified(String name)
    {
    }
    
    public Scheme getScheme()
    {
        return SchemeManager.getScheme(getValue());
    }
    
    protected String getMetaData() 
    {
        return "scheme";
    }
}

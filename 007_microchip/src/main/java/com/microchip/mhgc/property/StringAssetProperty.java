/*
 * Lists the names of the project's string table assets in a combo with a leading blank choice,
 * plus a button that opens a string selection dialog. An inner listener registered with the asset
 * state rebuilds the list when strings are added, removed or renamed, and adjusts the selection to
 * match. Each value change moves this property's reference from the old string name to the new
 * one. destroy detaches both the listener and the current reference.
 */
package com.microchip.mhgc.property;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.stringtable.StringSelectDialog;
import com.microchip.utils.gac.GACListener;
import com.microchip.utils.gac.StringAsset;
import com.microchip.utils.property.basetypes.ComboProperty;
import com.microchip.utils.property.model.PropertyModel;

import java.util.ArrayList;
import java.util.List;

public class StringAssetProperty extends ComboProperty implements StringAsset.StringReference
{
    AssetListener listener = null;
    
    /**
     * Keeps the selection in step with the asset state: a selected string that is removed falls
     * back to blank, and a renamed one is followed to its new name.
     */
    class AssetListener extends GACListener
        {
            public void stringAdded(String name)
            {
                _updateList();
            }

            public void stringRemoved(StringAsset ast)
            {
                
                // The selection is cleared before the list is rebuilt, and only when the removed
                // string is the selected one.
                if (getValue().equals(ast.getName()))
                    setValue("");
                _updateList();
            }

            public void stringRenamed(String oldName, String newName) 
            { 
                String val = getValue();
                
                _updateList();
                
                if (val.equals(oldName))
                    setValue(newName);
                else
                    setValue(val);
            }
        };
    
    
    public StringAssetProperty(String id, String text)
    {
        super(id, text, new ArrayList<String>(), "");
        
        setButtonAction(new PropertyModel.ButtonAction() {
            public void handleButtonAction()
            {
                StringSelectDialog ssd = new StringSelectDialog(getValue());
                ssd.setVisible(true);

                // A null result means the dialog closed without a choice, and the current value is
                // kept.
                String result = ssd.getResult();
                if (result == null)
                    return;
                
                setValue(result);
            }
        });
        
        _updateList();
        
        listener = new AssetListener();
        
        // Registration happens in the constructor, so every instance must be destroyed to leave
        // the asset state's listeners.
        AssetManager.getState().addListener(listener);
    }
    
    public void destroy()
    {
        AssetManager.getState().removeListener(listener);
        
        StringAsset ast = AssetManager.getState().getString(getValue());
        
        if (ast != null)
            ast.removeReference(this); 
    }
    
    private void _updateList()
    {
        List<StringAsset> strings = AssetManager.getState().getStringList();
        List<String> stringList = new ArrayList<String>();
        
        // The blank first entry lets the property hold no string.
        stringList.add("");
        
        for (StringAsset asset : strings)
            stringList.add(asset.getName());
        
        setListValues(stringList);
    }
    
    public StringAsset getString()
    {
        StringAsset strAst = AssetManager.getState().getString(getValue());
        
        if (strAst != null && strAst instanceof StringAsset)
            return (StringAsset)strAst;
        
        return null;
    }

    @Override
    public void _valueChanged(String oldValue, String value)
    {
        // Moves the reference by dropping it from the old name and adding it to the new one, so
        // the asset state tracks which properties use each string.
        AssetManager.getState().removeStringReference(oldValue, this);
        AssetManager.getState().addStringReference(value, this);
    }
    
    protected String getMetaData() 
    {
        return "stringAsset";
    }
}

/*
 * Groups a text value that comes either from typed text or from a string table entry, chosen by a
 * Manual/Table source enum. Only the child matching the source is visible, and getValue reads from
 * the same choice: the raw text, or the entry's string for the current preview language. Source
 * and text edits notify the subclass through valueChanged, and getFont is left to subclasses. The
 * three children are saved and loaded together under a child node named by this group's ID.
 */
package com.microchip.mhgc.property;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.stringtable.StringSelectDialog;
import com.microchip.mhgc.state.StateManager;
import com.microchip.utils.gac.FontAsset;
import com.microchip.utils.gac.StringAsset;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.TextProperty;
import com.microchip.utils.property.model.BaseNode;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.SingleNode;

public abstract class StringProperty extends GroupNode
{
    public enum StringSource
    {
        Manual, Table
    }

    /**
     * Starts as Manual, so a new string uses typed text until the source is switched to Table.
     */
    EnumProperty  stringSource = new EnumProperty("StringSource", "String Type", StringSource.class, StringSource.Manual.ordinal())
    {
        @Override
        protected void valueChanged(String oldValue, String value)
        {
            StringProperty.this.valueChanged();
        }
    };
    StringAssetProperty assetProperty;
    TextProperty  textProperty;

    public StringProperty(PropertyModel model, String id, String text, String stringValue)
    {
        super(model, id, text);

        stringSource.setHelpText("Sets the data source for this string.");
        addProperty(stringSource);

        // This valueChanged override is empty, so picking another entry does not reach
        // StringProperty.valueChanged the way source and text edits do.
        assetProperty = new StringAssetProperty("StringEntry", "Entry") {
            @Override
            protected void valueChanged(String oldValue, String value)
            {
                
            }
        };
        assetProperty.setHelpText("Selects an entry from the string table.");
        assetProperty.setButtonAction(new PropertyModel.ButtonAction() {
            public void handleButtonAction()
            {
                StringSelectDialog ssd = new StringSelectDialog(assetProperty.getValue());
                ssd.setVisible(true);

                // A cancel simply returns.
                String result = ssd.getResult();
                if (result == null)
                    return;
                // Setting the value runs StringAssetProperty's reference bookkeeping for the old
                // and new entry names.
                assetProperty.setValue(result);
            }
        });
        SingleNode assetNode = addProperty(assetProperty);
        // The entry is shown only while the source is Table.
        assetNode.addVisibilityDependency(new BaseNode.Dependency() {
            public boolean validate()
            {
                return stringSource.matches(StringSource.Table.toString());
            }
        });

        textProperty = new TextProperty("TextValue", "Text", stringValue)
        {
            @Override
            protected void valueChanged(String oldValue, String value)
            {
                StringProperty.this.valueChanged();
            }
        };
        textProperty.setHelpText("The raw text value for this string.");
        SingleNode textNode = addProperty(textProperty);
        // The text is shown only while the source is Manual; together the two dependencies keep
        // exactly one of entry and text visible.
        textNode.addVisibilityDependency(new BaseNode.Dependency() {
            public boolean validate()
            {
                return stringSource.matches(StringSource.Manual.toString());
            }
        });

    }

    public abstract void valueChanged();
    public abstract FontAsset getFont();

    public String getValue()
    {
        if (stringSource.matches(StringSource.Manual.toString()))
            return textProperty.getValue();

        // In Table mode the entry name is looked up in the asset state on every call, so renames
        // and removals show up at once.
        StringAsset ast = AssetManager.getState().getString(assetProperty.getValue());

        if (ast != null && !ast.getStringList().isEmpty())
            return ast.getStringList().get(StateManager.getInteger(StateManager.PropertyID.PREVIEW_LANGUAGE));

        // A missing entry, or one with no strings, gives an empty string.
        return "";
    }
    
    @Override
    public OrderedDataModel.LoadResult readData(DataNode node)
    {
        OrderedDataModel.LoadResult res = super.readData(node);
        if (!res.result)
            return res;
        
        // The children are read from the child named by getID(), where writeData puts them.
        DataNode aNode = node.getFirstChildByName(getID());
        if (aNode == null)
            return res;
        stringSource.readData(aNode);
        assetProperty.readData(aNode);
        textProperty.readData(aNode);
        
        return res;
    }
    
    public void writeData(DataNode node)
    {
        // Writes source, entry and text, in that order, under a new node named by getID(), which
        // readData later reads from.
        DataNode aNode = new DataNode(getID());
        
        node.addChild(aNode);
        
        stringSource.writeData(aNode);
        assetProperty.writeData(aNode);
        textProperty.writeData(aNode);
    }
}

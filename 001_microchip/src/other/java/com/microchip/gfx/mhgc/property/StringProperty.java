/*
 * Models a displayed string that comes either from literal text or from a string-table entry, as
 * chosen by a source enum. Only the child that matches the current source is visible. Changes to
 * the source or the text call the abstract valueChanged, while entry changes do not. getValue
 * resolves the string for whichever source is active, and subclasses supply the font through
 * getFont.
 */
package com.microchip.gfx.mhgc.property;

import com.microchip.gfx.assetconverter.FontAsset;
import com.microchip.gfx.assetconverter.StringAsset;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.TextProperty;
import com.microchip.gfx.common.property.model.BaseNode;
import com.microchip.gfx.common.property.model.GroupNode;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.SingleNode;
import com.microchip.gfx.mhgc.asset.AssetManager;
import com.microchip.gfx.mhgc.asset.stringtable.StringSelectDialog;
import com.microchip.gfx.mhgc.state.StateManager;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

public abstract class StringProperty extends GroupNode {

	public enum StringSource {
		Manual,
		Table,
	}
	;

    /**
     * The source defaults to Manual, so a new property shows the text field and returns the
     * literal text.
     */
    EnumProperty stringSource = new EnumProperty("StringSource", "String Type", StringSource.class, StringSource.Manual.ordinal()) {
        @Override
        protected void valueChanged(String oldValue, String newValue) {
            StringProperty.this.valueChanged();
        }
    };

    StringAssetProperty assetProperty;
    TextProperty textProperty;

	public StringProperty(PropertyModel model, String id, String text, String stringValue) {
		super(model, id, text);

		stringSource.setHelpText("Sets the data source for this string.");
		this.addProperty(stringSource);


        // Changes of the entry do not call valueChanged; source and text changes do.
        assetProperty = new StringAssetProperty("StringEntry", "Entry") {
            @Override
            protected void valueChanged(String oldValue, String newValue) {

            }
        };
		assetProperty.setHelpText("Selects an entry from the string table.");
        assetProperty.setButtonAction(new PropertyModel.ButtonAction() {
            public void handleButtonAction() {
				StringSelectDialog ssd = new StringSelectDialog((String) assetProperty.getValue());
				ssd.setVisible(true);
				String result = ssd.getResult();
				// The dialog's result is applied to the entry unless the dialog was cancelled.
				if (result == null) {
					return;
				}
				assetProperty.setValue(result);
            }
        });
        SingleNode node = this.addProperty(assetProperty);
        // Visibility is recomputed from the source, so the entry row appears only while Table is
        // chosen, and the text row below only while Manual is chosen.
        node.addVisibilityDependency(new BaseNode.Dependency() {
            public boolean validate() {
                return stringSource.matches(StringSource.Table.toString());
            }
        });

        textProperty = new TextProperty("TextValue", "Text", stringValue) {
            @Override
            protected void valueChanged(String oldValue, String newValue) {
                StringProperty.this.valueChanged();
            }
        };
		textProperty.setHelpText("The raw text value for this string.");
        node = this.addProperty(textProperty);
        node.addVisibilityDependency(new BaseNode.Dependency() {
            public boolean validate() {
                return stringSource.matches(StringSource.Manual.toString());
            }
        });
	}

    public abstract void valueChanged();

    public abstract FontAsset getFont();

    /**
     * In Manual mode the literal text is returned; otherwise the selected table entry is looked up
     * and its string for the preview language is returned.
     */
    public String getValue() {
        if (stringSource.matches(StringSource.Manual.toString())){
            return (String)textProperty.getValue();
        } 
		StringAsset ast = AssetManager.getState().getString((String) assetProperty.getValue());
		// A missing entry, or one with no strings, yields the empty string rather than an error.
		if (ast == null || ast.getStringList().isEmpty()) {
			return "";
		}
		// The preview language setting is used as an index into the entry's string list, e.g. a
		// setting of 1 with the list ["Hello", "Bonjour"] returns "Bonjour".
		return ast.getStringList().get(StateManager.getInteger(StateManager.PropertyID.PREVIEW_LANGUAGE));
	}

	@Override
	public OrderedDataModel.LoadResult readData(DataNode node) {
		OrderedDataModel.LoadResult res = super.readData(node);
		if (!res.result) {
			return res;
		}
		stringSource.readData(node);
		assetProperty.readData(node);
		textProperty.readData(node);
		return res;
	}

	public void writeData(DataNode node) {
		// The three children are written under a node named by this group's ID, in order: source,
		// then entry, then text.
		DataNode aNode = new DataNode(this.getID());
		node.addChild(aNode);
		stringSource.writeData(aNode);
		assetProperty.writeData(aNode);
		textProperty.writeData(aNode);
	}
}

/*
 * Models a group box widget: a filled rectangle with an optional text string and a horizontal text
 * alignment, painted by Paint from the properties set up here. The constructor sets defaults and
 * builds the property model, which also wires a Help button on the inherited Scheme property to a
 * single non-modal SchemeHelper dialog. Legacy project data is mapped onto the alignment and
 * string properties, with the text stored as a string asset of the widget's scheme.
 */
package com.microchip.mhgc.plugin.groupboxwidget;

import com.microchip.mhgc.data.LegacyDataLoader;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class GroupBox extends Widget {
    /**
     * Fixed value reported by getMemoryUsage, whatever the size or text.
     */
    private static int memoryUsage = 184;

    StringAssetProperty string;
    EnumProperty hAlignment;

    public enum HAlignment {Left, Center, Right}

    /**
     * Holds the open scheme helper dialog, or null when none is open; it keeps the Help button
     * from opening a second copy.
     */
    SchemeHelper schm;

    public GroupBox(String name) {
        super(name);

        setBorderType(BorderType.None);
        backgroundType.setValue(BackgroundType.Fill.toString());
        // Must run before the fields string and hAlignment are read, since it is what creates
        // them; setSize comes after so the box starts at 100 by 100.
        createPropertyModel();
        setSize(new Dimension(100, 100));
    }

    @Override
    public int getMemoryUsage() {
        return memoryUsage;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public WidgetFactory getFactory() {
        return new Factory();
    }

    @Override
    public String getType() {
        return new Factory().getName();
    }

    private void createPropertyModel() {
        // setup scheme property to access scheme help dialog
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            @Override
            public void handleButtonAction() {
                if (schm == null) {
                    // The dialog is non-modal, so setVisible returns at once and the listener
                    // below is attached while the dialog stays open.
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    schm.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent evt) {
                            // Fires because SchemeHelper disposes on close; clearing the field
                            // lets the next click open a fresh dialog.
                            schm = null;
                        }
                    });
                } else {
                    schm.requestFocus();
                }
            }
        });

        // Text Category
        CategoryNode category = getPropertyModel().addCategory("GroupBox", "Group Box");

        string = new StringAssetProperty("StringID", "Text String");
        category.addProperty(string);
        hAlignment = new EnumProperty("Alignment", "Alignment", Common.HAlignment.class, Common.HAlignment.Left.ordinal());
        hAlignment.setHelpText("Sets the horizontal text alignment");
        category.addProperty(hAlignment);
    }

    @Override
    public BufferedImage paintObject() {
        return Paint.paint(this);
    }


    @Override
    public void readLegacyObjectData(DataNode objectNode) {
        String text = objectNode.getChildValue("Text");
        // An Alignment that is not Left or Center, or a missing one, becomes Right.
        String align = objectNode.getChildValue("Alignment");

        // Convert the legacy alignment text to the enum value
        if ("Left".equals(align))
            hAlignment.setValue(HAlignment.Left.toString());
        else if ("Center".equals(align))
            hAlignment.setValue(HAlignment.Center.toString());
        else   // One option left
            hAlignment.setValue(HAlignment.Right.toString());


        // A null or empty legacy text leaves the string property at its current value, while the
        // alignment above is set in every case.
        if (text != null && !text.isEmpty()) {
            // Search for the string in the scheme, and find its ID. If it doesn't exist in the scheme (as a StringAsset), then add a new StringAsset and return that ID
            String stringName = LegacyDataLoader.findOrCreateString(text, scheme.getScheme());
            string.setValue(stringName);
        }
    }

    @Override
    public List<String> getConfigurationFlags() {
        List<String> flags = new ArrayList<>();
        return flags;
    }
}

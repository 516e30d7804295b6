/*
 * Models an image widget. The constructor builds the property model: an image asset property plus
 * a horizontal and vertical alignment group. It also wires the inherited Scheme property's help
 * button to open a SchemeHelper dialog, then removes the border and selects a fill background.
 * Paint.paint renders the widget from the fields held here and from inherited scheme, border,
 * background and margin properties. readLegacyObjectData maps older Image and Frame entries onto
 * these properties.
 */
package com.microchip.mhgc.plugin.imagewidget;

import com.microchip.mhgc.property.ImageAssetProperty;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * @file Image.java
 *
 * Defines the Image class, which represents a Image widget.
 *
 */

public class Image extends Widget
{
    /**
     * Returned unchanged by getMemoryUsage for every instance, whatever the property values.
     */
    private static int memoryUsage = 172;

    // Class data

    SchemeHelper schm;
    /**
     * Package-private so Paint can read it directly; createPropertyModel assigns this and both
     * alignment fields during construction, so none is null afterwards.
     */
    ImageAssetProperty image;
    EnumProperty hAlignment;
    EnumProperty vAlignment;

    /**
     * Constructs a new Image object with the given name
     * @param name the widget name
     */
    public Image(String name)
    {
        super(name);
        // Runs after super so the inherited "Scheme" property already exists. The two calls below
        // then override base defaults, making a new widget borderless and filled.
        createPropertyModel();
        setBorderType(BorderType.None);
        // Fill makes Paint flood the whole widget with the scheme's Base color before drawing the
        // image.
        backgroundType.setValue(BackgroundType.Fill.toString());
    }

    @Override
    public int getMemoryUsage()
    {
        return memoryUsage;
    }

    @Override
    public String getType()
    {
        return (new Factory()).getName();
    }

    @Override
    public WidgetFactory getFactory()
    {
        return new Factory();
    }

    private void createPropertyModel()
    {
        // The Scheme property's help button opens the scheme helper dialog

        Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction()
        {
            @Override
            public Type getType()
            {
                return Type.Help;
            }

            @Override
            public void handleButtonAction()
            {
                // schm also serves as an "already open" flag: a second click focuses the existing
                // dialog instead of opening another. The dialog is non-modal, so setVisible
                // returns at once and the listener below gets attached; on close it resets schm to
                // null.
                if (schm == null)
                {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    //prevent making multiple dialogs
                    schm.addWindowListener(new WindowAdapter()
                    {
                        @Override
                        public void windowClosed(WindowEvent evt)
                        {
                            schm = null;
                        }
                    });
                }
                else
                {
                    schm.requestFocus();
                }
            }
        });

        CategoryNode category = getPropertyModel().addCategory("Image", "Image");

        image = new ImageAssetProperty("Image", "Image", true);
        image.setHelpText("Draw selected image on Image widget.");
        category.addProperty(image);

        // Both alignment properties sit in one "Alignment" group under the Image category,
        // defaulting to Center and Middle.
        GroupNode alignmentGroup = category.addPropertyGroup("Alignment", "Alignment");
        hAlignment = new EnumProperty(
                    "HAlignment", "Horizontal", Common.HAlignment.class, Common.HAlignment.Center.ordinal());
        hAlignment.setHelpText("Sets the horizontal image alignment");
        alignmentGroup.addProperty(hAlignment);

        vAlignment = new EnumProperty(
                    "VAlignment", "Vertical", Common.VAlignment.class, Common.VAlignment.Middle.ordinal());
        vAlignment.setHelpText("Sets the vertical image alignment.");
        alignmentGroup.addProperty(vAlignment);
    }

    @Override
    public void readLegacyObjectData(DataNode objectNode)
    {
        // Only the image name and the Frame flag are imported. A false Frame forces no border,
        // while a true one leaves the current border type as it is.
        String imageName = objectNode.getChildValue("Image");
        boolean frame = objectNode.getChildBooleanValue("Frame");

        // Set the properties

        image.setValue(imageName);

        if (!frame)
        {
            setBorderType(BorderType.None);
        }
    }

    @Override
    public BufferedImage paintObject()
    {
        // All rendering lives in Paint so this class stays a pure property model.
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags()
    {
        // This widget contributes no configuration flags, so the list is always empty.
        List<String> flags = new ArrayList<String>();

        return flags;
    }

}

/*
 * A label widget: Widget plus a "Label" property category holding a string asset and horizontal
 * and vertical alignments. Rendering is handed to Paint.paint, which reads these properties. The
 * inherited Scheme property gets a help button that opens one non-modal SchemeHelper at a time.
 * readLegacyObjectData maps old static text data onto the same properties and on the inherited
 * border and background settings.
 */
package com.microchip.mhgc.plugin.labelwidget;

import com.microchip.mhgc.data.LegacyDataLoader;
import com.microchip.mhgc.log.Log;
import com.microchip.mhgc.property.StringAssetProperty;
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

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

public class Label extends Widget {

    /**
     * The same figure is reported by getMemoryUsage for every label, whatever its text or size.
     */
    private static int memoryUsage = 188;

    StringAssetProperty string;
    EnumProperty hAlignment;
    EnumProperty vAlignment;

    /**
     * Holds the open scheme help dialog, or null when none is open; the dialog's close listener
     * sets it back to null.
     */
    SchemeHelper schm;

    public Label(String name) {
        super(name);

        setBorderType(BorderType.None);
        // Runs after super(name), because it fetches the "Scheme" property from the model Widget
        // provides and adds its own category to it.
        createPropertyModel();
        setSize(new Dimension(100, 25));
    }

    @Override
    public int getMemoryUsage() {
        return memoryUsage;
    }

    @Override
    public WidgetFactory getFactory() {
        // A fresh Factory each time; getType takes its name from one as well.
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
                // A second click while the helper is open only brings it to the front instead of
                // opening another.
                if (schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    // The dialog is non-modal, so setVisible returns at once and the listener is
                    // added while it is showing; SchemeHelper disposes on close, which fires
                    // windowClosed.
                    schm.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent evt) {
                            schm = null;
                        }
                    });
                } else {
                    schm.requestFocus();
                }
            }
        });

        CategoryNode category = getPropertyModel().addCategory("Label", "Label");

        // Stored under the id "StringID" though shown as "Text String".
        string = new StringAssetProperty("StringID", "Text String");
        category.addProperty(string);

        GroupNode alignmentGroup = category.addPropertyGroup("Alignment", "Alignment");

        hAlignment = new EnumProperty("HAlignment", "Horizontal", Common.HAlignment.class, Common.HAlignment.Left.ordinal());
        hAlignment.setHelpText("Sets the horizontal text alignment");
        alignmentGroup.addProperty(hAlignment);

        vAlignment = new EnumProperty("VAlignment", "Vertical", Common.VAlignment.class, Common.VAlignment.Middle.ordinal());
        vAlignment.setHelpText("Sets the vertical text alignment.");
        alignmentGroup.addProperty(vAlignment);
    }

    @Override
    public BufferedImage paintObject() {
        return Paint.paint(this);
    }

    /**
     * Reads a legacy static text widget or primitive: text, alignments, frame and background.
     * Children a primitive lacks keep the defaults.
     */
    @Override
    public void readLegacyObjectData(DataNode objectNode) {
        String text = objectNode.getChildValue("Text");
        String halign = objectNode.getChildValue("HAlignment");
        String valign = objectNode.getChildValue("VAlignment");

        // Any value other than "Left" or "Center", such as "Right", becomes Right.
        if (halign != null) {
            if (halign.equals("Left")) {
                hAlignment.setValue(Common.HAlignment.Left.toString());
            } else if (halign.equals("Center")) {
                hAlignment.setValue(Common.HAlignment.Center.toString());
            } else {
                hAlignment.setValue(Common.HAlignment.Right.toString());
            }
        }

        // Legacy "Center" maps to Middle; any value other than "Top" or "Center" becomes Bottom.
        if (valign != null) {
            if (valign.equals("Top")) {
                vAlignment.setValue(Common.VAlignment.Top.toString());
            } else if (valign.equals("Center")) {
                vAlignment.setValue(Common.VAlignment.Middle.toString());
            } else {
                vAlignment.setValue(Common.VAlignment.Bottom.toString());
            }
        }

        // the legacy frame was a line around the text
        if (objectNode.getChildBooleanValue("Frame")) {
            setBorderType(BorderType.Line);
        }

        // Only an explicit "false" clears the background; a missing Background child keeps the
        // default.
        if ("false".equals(objectNode.getChildValue("Background"))) {
            backgroundType.setValue(BackgroundType.None.toString());
        }

        // Non-empty legacy text is turned into a string asset name for the label's current scheme;
        // empty or missing text leaves the string unset.
        if (text != null && !text.isEmpty()) {
            String stringName = LegacyDataLoader.findOrCreateString(text, scheme.getScheme());
            string.setValue(stringName);
        }

        // the label has no events
        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        if (eventsNode != null) {
            // One warning is logged for each Event that is enabled or has children; empty,
            // disabled events pass silently.
            for (DataNode eventNode : eventsNode.getChildrenByName("Event")) {
                if (eventNode.getBooleanAttribute("enabled") || eventNode.getChildCount() > 0) {
                    Log.write("LabelWidget", Log.Severity.Warning, "Legacy static text event \"Selected\" is no longer supported.");
                }
            }
        }
    }
}

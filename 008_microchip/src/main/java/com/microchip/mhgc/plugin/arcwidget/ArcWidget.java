/*
 * Defines the arc widget as a set of validated properties describing a ring segment (radius, start
 * angle, sweep, thickness, round ends) in an "Arc" category of the base widget's property model,
 * with drawing handed to Paint. The constructor builds those properties, then replaces the base
 * defaults with no border, no background and a 101 by 101 size. A help button on the inherited
 * Scheme property opens at most one SchemeHelper dialog at a time, tracked through the schm field.
 */
package com.microchip.mhgc.plugin.arcwidget;

import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.Validator;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class ArcWidget extends Widget {
    /**
     * A fixed figure reported by getMemoryUsage for every arc widget, whatever its property
     * values.
     */
    private static int memoryUsage = 168;

    IntegerProperty radius;
    IntegerProperty startAngle;
    IntegerProperty centerAngle;
    IntegerProperty thickness;
    BooleanProperty roundEdge;

    /**
     * The open scheme help dialog, or null when none is showing; the button handler sets it and
     * the close listener clears it.
     */
    SchemeHelper schm;

    public ArcWidget(String name) {
        super(name);
        // Needs the property model that the base constructor set up, and must run before anything
        // reads radius or the other property fields, which stay null until it does.
        createPropertyModel();
        setBorderType(BorderType.None);
        backgroundType.setValue(BackgroundType.None.toString());
        setSize(new Dimension(101, 101));
    }

    @Override
    public int getMemoryUsage() {
        return memoryUsage;
    }

    @Override
    public String getType() {
        return new Factory().getName();
    }

    @Override
    public WidgetFactory getFactory() {
        return new Factory();
    }

    private void createPropertyModel() {

        // Scheme is fetched from the inherited model rather than created here; only its button
        // action is replaced.
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {

            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            // The dialog is non-modal, so setVisible returns at once and the close listener is
            // attached afterwards; a click while the dialog is open only refocuses it.
            public void handleButtonAction() {
                if (schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    schm.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent evt) {
                            // Fires because SchemeHelper disposes on close; clearing the field
                            // lets the next click create a fresh dialog.
                            schm = null;
                        }
                    });
                } else {
                    schm.requestFocus();
                }
            }
        });

        CategoryNode category = getPropertyModel().addCategory("Arc", "Arc");
        radius = new IntegerProperty("Radius", "Radius", 50);
        radius.setHelpText("The arc radius. The radius must be a positive integer.");
        radius.setValidator(new Validator() {

            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                return (val > 0);
            }
        });
        category.addProperty(radius);
        
        startAngle = new IntegerProperty("StartAngle", "StartAngle", 0);
        startAngle.setHelpText("The arc start angle.");
        startAngle.setValidator(new Validator() {

            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                return (val >= -360 && val <= 360);
            }
        });
        category.addProperty(startAngle);
        
        centerAngle = new IntegerProperty("CenterAngle", "CenterAngle", 135);
        centerAngle.setHelpText("The arc center angle. The arc is drawn counter-clockwise from the start " +
                "angle if the center angle is positive, clockwise if negative.");
        centerAngle.setValidator(new Validator() {

            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                return (val >= -360 && val <= 360);
            }
        });
        category.addProperty(centerAngle);
        
        thickness = new IntegerProperty("Thickness", "Thickness", 20);
        thickness.setHelpText("The arc thickness measured inward from the radius to the center. " +
                "The thickness must be a positive integer, less than or equal to the radius");
        // Reads radius at validation time, so with radius 50 a thickness of 50 passes and 51
        // fails; a thickness equal to the radius leaves Paint an inner radius of 0, which draws a
        // full pie.
        thickness.setValidator(new Validator() {

            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                return (val > 0 && val <= (Integer) radius.getValue());
            }
        });
        category.addProperty(thickness);
        
        roundEdge = new BooleanProperty("RoundEdge", "Round Edge", false);
        roundEdge.setHelpText("Arc will have round edge.");
        category.addProperty(roundEdge);

    }

    @Override
    public BufferedImage paintObject() {
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() {
        // Returns a fresh empty list on each call.
        List<String> flags = new ArrayList<String>();

        return flags;
    }

}

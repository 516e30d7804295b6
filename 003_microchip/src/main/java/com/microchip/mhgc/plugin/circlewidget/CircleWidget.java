/*
 * Defines a circle widget that starts borderless, with no background and 101 by 101 in size, whose
 * Circle property category holds origin, radius, outline thickness and a fill flag. The
 * constructor builds those properties, which Paint reads on every repaint, and wires the Scheme
 * property's help button to at most one SchemeHelper dialog at a time. Legacy loading turns an
 * older origin-and-radius record into the widget's location, size and properties, with a scheme of
 * its own for the line color.
 */
package com.microchip.mhgc.plugin.circlewidget;

import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.Validator;
import com.microchip.mhgc.Designer;
import com.microchip.mhgc.color.Color;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class CircleWidget extends Widget {

    /**
     * Created in createPropertyModel, so they are set once the constructor returns; Paint reads
     * their values directly.
     */
    IntegerProperty originX, originY;
    IntegerProperty radius;
    IntegerProperty thickness;
    BooleanProperty filled;
    /**
     * Holds the open SchemeHelper dialog, or null when none is open; a second button press focuses
     * the open dialog instead of creating another.
     */
    SchemeHelper schm;

    private static int memoryUsage = 168;
    
    public CircleWidget(String name) {
        super(name);

        createPropertyModel();

        setBorderType(BorderType.None);
        backgroundType.setValue(BackgroundType.None.toString());

        // Size 101 leaves room for the default circle: origin 50 and radius 50 give an outline box
        // from 0 to 100.
        setSize(new Dimension(101, 101));
    }

    @Override
    public int getMemoryUsage(){
        return memoryUsage;
    }
    
    @Override
    public String getType() {
        return (new Factory()).getName();
    }

    @Override
    public WidgetFactory getFactory() {
        return new Factory();
    }

    private void createPropertyModel() {
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction(){
            public Type getType() { return Type.Help; }
            public void handleButtonAction(){
                if (schm == null){
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    // The dialog disposes itself on close, which fires windowClosed and clears
                    // schm so the next press opens a fresh dialog.
                    schm.addWindowListener(new WindowAdapter(){
                        @Override
                        public void windowClosed(WindowEvent evt){
                            schm = null;
                        }
                    });
                } else {
                    schm.requestFocus();
                }
            }
        });
        CategoryNode category = getPropertyModel().addCategory("Circle", "Circle");

        originX = new IntegerProperty("OriginX", "X", 50);
        originX.setHelpText("The origin X position.");
        category.addProperty(originX);
        
        originY = new IntegerProperty("OriginY", "Y", 50);
        originY.setHelpText("The origin Y position.");
        category.addProperty(originY);
        
        radius = new IntegerProperty("Radius", "Radius", 50);
        radius.setHelpText("The circle radius.");
        category.addProperty(radius);

        thickness = new IntegerProperty("Thickness", "Thickness", 1);
        thickness.setHelpText("The thickness of the circle outline.");
        category.addProperty(thickness);
        // Accepts a thickness from 1 up to the current radius, so the inner circle Paint subtracts
        // never has a negative radius; for example radius 50 allows 1 to 50.
        thickness.setValidator(new Validator(){
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                return val >= 1 && val <= (Integer)radius.getValue();
            }
        });


        filled = new BooleanProperty("Filled", "Filled", false);
        filled.setHelpText("Fills the circle.");
        category.addProperty(filled);
    }

    @Override
    public BufferedImage paintObject() {
        return Paint.paint(this);
    }

    @Override
    public void readLegacyObjectData(DataNode objectNode) {
        // The legacy format stores the origin as "x,y" in screen coordinates and a single
        // hex LineColor value read as RGB 888.
        String origin = objectNode.getChildValue("Origin");
        // Example: Origin "100,80" with Radius 20 places the widget at (80, 60) sized 40 by 40,
        // and sets both origin properties to 20 so the circle is centered inside it.
        int rad = objectNode.getChildIntegerValue("Radius");
        Color clr = new Color();
        clr.fromLong(Long.parseLong(objectNode.getChildValue("LineColor"), 16), Designer.ColorMode.RGB_888);
        // Each legacy widget gets its own scheme named after it, selected here so its foreground
        // can carry the line color.
        SchemeManager.createScheme(getName() + "_Scheme");
        scheme.setValue(getName() + "_Scheme");
        scheme.getScheme().setColor(Scheme.ColorName.Foreground, clr);
        String[] locs = origin.split(",");
        setLocation(new Point(Integer.valueOf(locs[0]).intValue() - rad, Integer.valueOf(locs[1]).intValue() - rad));
        setSize(new Dimension(rad * 2, rad * 2));
        originX.setValue(rad);
        originY.setValue(rad);
        radius.setValue(rad);        
    }
    
    @Override
    public List<String> getConfigurationFlags(){
        // A new empty list on each call, since the widget sets no configuration flags.
        List<String> flags = new ArrayList<String>();
        return flags;
    }
    
}

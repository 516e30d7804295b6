/*
 * Reads a circle widget's origin and radius from its Properties node and appends C code to the
 * named screen's create function. That code creates the widget, applies geometry that differs from
 * the defaults, and attaches it to its parent. parseProperties must run before generateCode, which
 * only reads the fields it sets.
 */
package com.microchip.libaria.plugin.circlewidget;

import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

public class CircleWidget extends Widget {
    int originX, originY;
    int radius;
    
    @Override
    protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception {
        super.parseProperties(objectNode, uiModel);
        
        DataNode properties = objectNode.getFirstChildByName("Properties");
        
        // All three values must be numeric text; otherwise Integer.valueOf throws and the
        // exception leaves this method.
        originX = Integer.valueOf(properties.getFirstChildByName("OriginX").getValue());
        originY = Integer.valueOf(properties.getFirstChildByName("OriginY").getValue());
        radius = Integer.valueOf(properties.getFirstChildByName("Radius").getValue());
    }
    
    @Override
    protected void generateCode(UIModel model, String screenName, Widget parent,  int idx) throws Exception {        
        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);
        
        model.codeDatabase.addGlobalVariable("laCircleWidget*", name);
        scf.code.add("    " + name + " = laCircleWidget_New();");
        super.generateCode(model, screenName, parent, idx);
        // 50 is treated as the default. Origin (50, 50) and radius 50 emit no setter call, while
        // origin (50, 80) emits SetOrigin with both values.
        if (originX != 50 || originY != 50)
            scf.code.add("    laCircleWidget_SetOrigin(" + name + ", " + String.valueOf(originX) + ", " + String.valueOf(originY) + ");");
        if (radius != 50)
            scf.code.add("    laCircleWidget_SetRadius(" + name + ", " + String.valueOf(radius) + ");");
        // The child is attached after its setup lines, and the blank line separates this widget's
        // block from the next one.
        scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
        scf.code.add(" ");
    }
}

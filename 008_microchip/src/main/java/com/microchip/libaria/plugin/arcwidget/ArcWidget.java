/*
 * Reads an arc widget's geometry from a model node's Properties children and emits C statements
 * that create and configure that widget in its screen's create function. parseProperties must run
 * before generateCode, because generateCode reads the fields it fills. The generated code declares
 * a global pointer, constructs the widget, appends the base class's statements, sets only
 * non-default arc values and finally attaches the widget to its parent.
 */
package com.microchip.libaria.plugin.arcwidget;

import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

/**
 * The Arc Widget
 *
 */
public class ArcWidget extends com.microchip.libaria.model.Widget
{
    int radius;
    int startAngle;
    int centerAngle;
    int thickness;
    boolean roundEdge;
            
    @Override
    protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception
    {
        super.parseProperties(objectNode, uiModel);
        
        DataNode properties = objectNode.getFirstChildByName("Properties");

        // Each value must be a decimal integer string; anything else makes Integer.valueOf throw
        // NumberFormatException and stops parsing.
        radius = Integer.valueOf( properties.getFirstChildByName("Radius").getValue() );
        startAngle = Integer.valueOf( properties.getFirstChildByName("StartAngle").getValue() );
        centerAngle = Integer.valueOf( properties.getFirstChildByName("CenterAngle").getValue() );
        thickness = Integer.valueOf( properties.getFirstChildByName("Thickness").getValue() );
        // Boolean.valueOf gives true only for "true" in any letter case; any other text gives
        // false.
        roundEdge = Boolean.valueOf( properties.getFirstChildByName("RoundEdge").getValue() );
    }
   
    /**
     * Generates the code that creates this instance of the object.
     * Properties left at their default values are not emitted.
     */
    @Override
    protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception 
    {
        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);
         
        model.codeDatabase.addGlobalVariable( "laArcWidget*", name );
        scf.code.add("    " + name + " = laArcWidget_New();");
        // The base class's lines are appended after the New call, so they follow the constructor
        // in the generated function.
        super.generateCode(model, screenName, parent, idx);

        // Each value is compared with a fixed default: a radius of 50 emits nothing, while a
        // radius of 60 emits laArcWidget_SetRadius(name, 60).
        if( radius != 50 )
            scf.code.add("    laArcWidget_SetRadius(" + name + ", " + String.valueOf(radius) + ");");
        if( startAngle != 0 )
            scf.code.add("    laArcWidget_SetStartAngle(" + name + ", " + String.valueOf(startAngle) + ");");
        if( centerAngle != 135)
            scf.code.add("    laArcWidget_SetCenterAngle(" + name + ", " + String.valueOf(centerAngle) + ");");
        if( thickness != 20 )
            scf.code.add("    laArcWidget_SetThickness(" + name + ", " + String.valueOf(thickness) + ");");
        if( roundEdge )
            scf.code.add("    laArcWidget_SetRoundEdge(" + name + ", LA_TRUE);");
        
        // Attaching comes after every setter line, so the widget is fully configured before it
        // joins its parent.
        scf.code.add("    laWidget_AddChild((laWidget*)"+parent.name+", (laWidget*)"+name+");");
        scf.code.add(" ");
               
    }   
}

/*
 * Serves the "ArcWidget" type to the object factory system: it creates new ArcWidget instances and
 * turns arc-specific actions into C code lines. generateActionCode matches the action name against
 * five arc setters. Each matched case writes the action comment, resolves the target variable
 * through Widget helpers and appends one setter call cast to laArcWidget*. Any other action name
 * goes to the generic Widget handler, and its entry is returned instead.
 */
package com.microchip.libaria.plugin.arcwidget;

import com.microchip.libaria.model.ActionTemplate;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.libaria.object.ObjectFactory;

import java.util.Set;

/**
 * A prototype factory class. 
 */
public class Factory extends ObjectFactory 
{
    @Override
    public String getType() 
    {
        return "ArcWidget";
    }

    @Override
    public Widget createObject()
    {
        return new ArcWidget();
    }
    
    @Override
    public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, 
                                          Set<String> localVariables, 
                                          UIModel model, CodeDatabase.History history)
    {
        // check the action here
        CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
        // "widget" is only a placeholder: each matched case overwrites it with the name from
        // generateVariableNameCode, and the default branch never reads it.
        String variableName = "widget";
 
        switch( action.actionName )
        {
            case "Set Radius":
                // The comment code is written first, so entry.code holds the comment, then
                // anything generateVariableNameCode adds to entry, then the setter call.
                Widget.generateActionCommentCode( action, entry.code );
                // The argument text is pasted into the C call unchanged, with no numeric check; a
                // Radius of "40" yields laArcWidget_SetRadius((laArcWidget*)<variable>, 40);.
                String rad = action.arguments.getFirstChildByName("Radius").getValue();
                variableName = Widget.generateVariableNameCode( action, entry, history );
                
                entry.code.add( "laArcWidget_SetRadius((laArcWidget*)" + variableName + ", " + rad + ");");

                break;
           
            case "Set Start Angle":
                Widget.generateActionCommentCode( action, entry.code );
                String angle = action.arguments.getFirstChildByName("StartAngle").getValue();
                variableName = Widget.generateVariableNameCode( action, entry, history );
                
                entry.code.add( "laArcWidget_SetStartAngle((laArcWidget*)" + variableName + ", " + angle + ");");
                break;
              
            case "Set Center Angle":
                Widget.generateActionCommentCode( action, entry.code );
                // This reuses the angle variable declared in the Start Angle case, which is legal
                // because all cases share one switch scope.
                angle = action.arguments.getFirstChildByName("CenterAngle").getValue();
                variableName = Widget.generateVariableNameCode( action, entry, history );
                
                entry.code.add( "laArcWidget_SetCenterAngle((laArcWidget*)" + variableName + ", " + angle + ");");
                break;
                
            case "Set Thickness":
                Widget.generateActionCommentCode( action, entry.code );
                String thickness = action.arguments.getFirstChildByName("Thickness").getValue();
                variableName = Widget.generateVariableNameCode( action, entry, history );
                
                entry.code.add( "laArcWidget_SetThickness((laArcWidget*)" + variableName + ", " + thickness + ");");
                break;
           
            case "Set Round Edge":
                Widget.generateActionCommentCode( action, entry.code );
                String roundEdge = action.arguments.getFirstChildByName("RoundEdge").getValue();
                variableName = Widget.generateVariableNameCode( action, entry, history );
                
                // Only the exact lowercase "true" emits LA_TRUE; "True" or any other text emits
                // LA_FALSE, unlike the case-insensitive Boolean.valueOf used when parsing
                // properties.
                if( roundEdge.equals("true"))
                    entry.code.add( "laArcWidget_SetRoundEdge((laArcWidget*)" + variableName + ", LA_TRUE);");
                else
                    entry.code.add( "laArcWidget_SetRoundEdge((laArcWidget*)" + variableName + ", LA_FALSE);");
                
                break;
               
            // The default case returns a separately built entry, so the local entry is dropped;
            // localVariables and model are used only here.
            default:
                // not an arc widget action, so pass to the generic widget handling
                return Widget.generateActionCode( action, localVariables, model, history );
        }
        
        // Only the five arc cases reach this return.
        return entry;
    }
}

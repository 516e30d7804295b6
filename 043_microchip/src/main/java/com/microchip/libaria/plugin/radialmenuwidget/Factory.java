/*
 * Returns the RadialMenuWidget type name and new RadialMenuWidget objects, and turns three
 * radial-menu actions into C call lines. Each handled action first writes a comment line for the
 * action. It then resolves the target's variable name with Widget.generateVariableNameCode and
 * appends a single call that casts that name to laRadialMenuWidget*. Any other action name goes to
 * the generic Widget.generateActionCode.
 */
package com.microchip.libaria.plugin.radialmenuwidget;

import com.microchip.libaria.model.ActionTemplate;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.libaria.object.ObjectFactory;

import java.util.Set;

/**
 * Primary Factory class that has the information required to generate code for
 * the object. The Factory class is loaded into ObjectCreator, who does not know
 * or need to know what the underlying object is or what information it requires
 * in order to generate code.
 */
public class Factory extends ObjectFactory
{
    @Override
    public String getType()
    {
        return "RadialMenuWidget";
    }

    @Override
    public Widget createObject()
    {
        return new RadialMenuWidget();
    }
    
    @Override
    public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables,
        UIModel model, CodeDatabase.History history)
    {
        String ve;
        CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
        
        switch(action.actionName)
        {
            case "Set Prominent Item":
                
                Widget.generateActionCommentCode(action, entry.code);
                // The SetProminent argument text is pasted into the C call unchanged, so whatever
                // it holds becomes the index expression.
                String setProminent = action.arguments.getFirstChildByName("SetProminent").getValue();
                ve = Widget.generateVariableNameCode(action, entry, history);
                entry.code.add("laRadialMenuWidget_SetProminentIndex((laRadialMenuWidget*)"
                    + ve +", " + setProminent + ");");
                break;
            
            case "Show Ellipse Track":
                Widget.generateActionCommentCode(action, entry.code);
                String drawEllipseTrack = action.arguments.getFirstChildByName("EllipseVisible").getValue();
                // Boolean.valueOf yields true only for "true" in any letter case; "1", "yes",
                // empty text or null all give false and so emit LA_FALSE.
                Boolean showEllipse = Boolean.valueOf(drawEllipseTrack);
                String status = showEllipse ? "LA_TRUE" : "LA_FALSE";                
                ve = Widget.generateVariableNameCode(action, entry, history);
                entry.code.add("laRadialMenuWidget_SetDrawEllipse((laRadialMenuWidget*)"
                    + ve +", " + status + ");");
                    // Ends this case so that control does not fall through into the Highlight
                    // Prominent code.
                    break;
            case "Highlight Prominent":
                Widget.generateActionCommentCode(action, entry.code);
                String highlightProminent = action.arguments.getFirstChildByName("HighlightProminent").getValue();
                // Same conversion as Show Ellipse Track: only "true", ignoring case, produces
                // LA_TRUE.
                Boolean highlightStatus = Boolean.valueOf(highlightProminent);
                String highlight = highlightStatus ? "LA_TRUE" : "LA_FALSE";
                ve = Widget.generateVariableNameCode(action, entry, history);
                entry.code.add("laRadialMenuWidget_SetHighlightProminent((laRadialMenuWidget*)"
                    + ve +", " + highlight + ");");
                break;
            default:
                entry = Widget.generateActionCode(action, localVariables, model, history);
                break;
        } // switch action name
        
        return entry;
    }
}

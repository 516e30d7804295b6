/*
 * Supplies CircleWidget instances for the CircleWidget type and converts the Set Origin and Set
 * Radius actions into C setter calls. Each handled case writes the action's comment line, reads
 * the argument text, resolves the target variable name through the history, and then appends the
 * call with the variable cast to laCircleWidget*.
 */
package com.microchip.libaria.plugin.circlewidget;

import com.microchip.libaria.model.ActionTemplate;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.libaria.object.ObjectFactory;

import java.util.Set;

public class Factory extends ObjectFactory {
    @Override
    public String getType() { return "CircleWidget"; }
    
    @Override
    public Widget createObject() {
        return new CircleWidget();
    }

    @Override
    public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history) {
        CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
        String variableName = "widget";
        
        switch (action.actionName) {
            case "Set Origin": {
                Widget.generateActionCommentCode(action, entry.code);
                // Arguments go into the C text verbatim, without numeric checks. For example,
                // OriginX 10 and OriginY 20 give laCircleWidget_SetOrigin((laCircleWidget*)v, 10,
                // 20); for the resolved name v.
                String x = action.arguments.getFirstChildByName("OriginX").getValue();
                String y = action.arguments.getFirstChildByName("OriginY").getValue();
                
                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                entry.code.add("laCircleWidget_SetOrigin((laCircleWidget*)" + variableName + ", " + x + ", " + y + ");");
                
                break;
            }
            case "Set Radius": {
                Widget.generateActionCommentCode(action, entry.code);
                String rad = action.arguments.getFirstChildByName("Radius").getValue();
                
                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                entry.code.add("laCircleWidget_SetRadius((laCircleWidget*)" + variableName + ", " + rad + ");");
                
                break;
            }
            // Any other action name goes to Widget's generic handler, whose entry is returned
            // instead of the local one.
            default:
                return Widget.generateActionCode(action, localVariables, model, history);
        }
        
        return entry;
    }
}

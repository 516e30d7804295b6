// Stands in for the host configurator's code generator: a predefined action on a widget, a screen
// or the library context, with its arguments.
package com.microchip.libaria.model;

import com.microchip.libaria.object.ObjectCreator;
import com.microchip.libaria.object.ObjectFactory;
import com.microchip.utils.odm.DataNode;

public class ActionTemplate extends Action {
    public String targetName, targetType, actionName;
    public DataNode arguments;

    ActionTemplate(DataNode node) {
        targetName = node.getAttribute("targetName");
        targetType = node.getAttribute("targetType");
        actionName = node.getAttribute("actionName");
        arguments = node.getFirstChildByName("Properties");
    }

    @Override
    public void generateCode(UIModel model, CodeDatabase.MacroDefinition macro) {
        CodeDatabase.ActionEntry entry;
        if (targetType.equals("Screen") || targetType.equals("Context")) {
            entry = new CodeDatabase.ActionEntry();
            Widget.generateActionCommentCode(this, entry.code);
            DataNode arg = arguments.getFirstChildByName(actionName.equals("Set Orientation") ? "Orientation" : "Language");
            switch (actionName) {
                case "Show Screen": entry.code.add("laContext_SetActiveScreen(" + targetName + "_ID);"); break;
                case "Set Orientation": entry.code.add("laScreen_SetOrientation(laContext_GetActiveScreen(), LA_SCREEN_ORIENTATION_" + arg.getValue().replace("DEGREES_", "") + ");"); break;
                case "Set String Language": entry.code.add("laContext_SetStringLanguage(language_" + arg.getValue() + ");"); break;
                default: System.err.println("No code generator for action \"" + actionName + "\" of " + targetType);
            }
        } else {
            ObjectFactory factory = ObjectCreator.getFactory(targetType);
            entry = factory != null ? factory.generateActionCode(this, macro.localVariables, model, macro.history)
                    : Widget.generateActionCode(this, macro.localVariables, model, macro.history);
        }
        macro.code.addAll(entry.code);
    }
}

// Stands in for the host configurator's code generator: an event action read from the design.
package com.microchip.libaria.model;

import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public abstract class Action {
    String name;

    public abstract void generateCode(UIModel model, CodeDatabase.MacroDefinition macro);

    /** The template and custom actions under an Actions node, in order. */
    public static List<Action> generateActionList(DataNode actionsNode, String ownerWidgetName) {
        List<Action> list = new ArrayList<>();
        for (DataNode node : actionsNode.getChildrenByName("Action")) {
            Action action;
            if ("template".equals(node.getAttribute("type")))
                action = new ActionTemplate(node);
            else if ("custom".equals(node.getAttribute("type")))
                action = new Custom(node.getFirstChildByName("Text").getValue());
            else {
                System.err.println("Unknown action type \"" + node.getAttribute("type") + "\" in " + ownerWidgetName);
                continue;
            }
            action.name = node.getAttribute("name");
            list.add(action);
        }
        return list;
    }

    /** User code, pasted in as written. */
    static class Custom extends Action {
        final String text;

        Custom(String text) {
            this.text = text == null ? "" : text;
        }

        @Override
        public void generateCode(UIModel model, CodeDatabase.MacroDefinition macro) {
            macro.code.add("// " + name + " - custom code");
            for (String line : text.split("\\R"))
                macro.code.add(line);
        }
    }
}

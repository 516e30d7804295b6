// Stands in for the host configurator's code generator: the base widget, its common setters and
// the common widget actions.
package com.microchip.libaria.model;

import com.microchip.libaria.object.ObjectCreator;
import com.microchip.libaria.object.ObjectFactory;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Widget {
    private static final String[][] baseActions = {
        {"Set Position", "SetPosition", "X", "Y"}, {"Set X Position", "SetX", "X"}, {"Set Y Position", "SetY", "Y"},
        {"Set Width", "SetWidth", "Width"}, {"Set Height", "SetHeight", "Height"},
        {"Adjust Position", "Translate", "X", "Y"}, {"Set Size", "SetSize", "Width", "Height"},
        {"Adjust Size", "Resize", "Width", "Height"}, {"Set Parent", "SetParent", "Parent"},
        {"Set Enabled", "SetEnabled", "Enabled"}, {"Set Visible", "SetVisible", "Visible"},
        {"Set Margins", "SetMargins", "LeftMargin", "TopMargin", "RightMargin", "BottomMargin"},
        {"Set Border Type", "SetBorderType", "BorderType"}, {"Set Scheme", "SetScheme", "Scheme"},
        {"Set Background Type", "SetBackgroundType", "BackgroundType"}};

    public String name;
    public int x, y, width, height;
    protected int defaultHeight = 100;
    List<Widget> children = new ArrayList<>();
    String enabled, visible, scheme, borderType, backgroundType, alphaEnable, alphaAmount;
    String[] margins = new String[4];

    protected void parseProperties(DataNode objectNode, UIModel m) throws Exception {
        DataNode props = objectNode.getFirstChildByName("Properties");
        name = props.getChildValue("Name");
        DataNode pos = props.getFirstChildByName("Position"), size = props.getFirstChildByName("Size");
        x = pos == null ? 0 : pos.getChildIntegerValue("X");
        y = pos == null ? 0 : pos.getChildIntegerValue("Y");
        width = size == null ? 100 : size.getChildIntegerValue("Width");
        height = size == null ? defaultHeight : size.getChildIntegerValue("Height");
        enabled = props.getChildValue("Enabled");
        visible = props.getChildValue("Visible");
        scheme = props.getChildValue("Scheme");
        borderType = props.getChildValue("BorderType");
        backgroundType = props.getChildValue("BackgroundType");
        alphaEnable = props.getChildValue("AlphaEnable");
        alphaAmount = props.getChildValue("AlphaAmount");
        String[] margin = {"MarginLeft", "MarginTop", "MarginRight", "MarginBottom"};
        for (int i = 0; i < 4; i++)
            margins[i] = props.getChildValue(margin[i]);
        DataNode childrenNode = objectNode.getFirstChildByName("Children");
        if (childrenNode == null)
            return;
        for (DataNode childNode : childrenNode.getChildren()) {
            ObjectFactory factory = ObjectCreator.getFactory(childNode.getName());
            if (factory == null) {
                System.err.println("No code generator for " + childNode.getName() + " in " + name + ": skipped with its children");
                continue;
            }
            Widget child = factory.createObject();
            child.parseProperties(childNode, m);
            children.add(child);
        }
    }

    /** Emits the common laWidget setters for the values that differ from a new widget's. */
    protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception {
        List<String> code = model.codeDatabase.getScreenFunction(screenName).code;
        if (x != 0 || y != 0)
            code.add("    " + call("SetPosition", name, "X", "" + x, "Y", "" + y));
        if (width != 100 || height != defaultHeight)
            code.add("    " + call("SetSize", name, "Width", "" + width, "Height", "" + height));
        if (scheme != null && !scheme.isEmpty())
            code.add("    " + call("SetScheme", name, "Scheme", scheme));
        if ("false".equals(enabled))
            code.add("    " + call("SetEnabled", name, "Enabled", enabled));
        if ("false".equals(visible))
            code.add("    " + call("SetVisible", name, "Visible", visible));
        if (backgroundType != null)
            code.add("    " + call("SetBackgroundType", name, "BackgroundType", backgroundType));
        if (borderType != null)
            code.add("    " + call("SetBorderType", name, "BorderType", borderType));
        if (margins[0] != null && !String.join(",", margins).equals("4,4,4,4"))
            code.add("    " + call("SetMargins", name, "", margins[0], "", margins[1], "", margins[2], "", margins[3]));
        if ("true".equals(alphaEnable)) {
            code.add("    " + call("SetAlphaEnable", name, "AlphaEnable", alphaEnable));
            code.add("    " + call("SetAlphaAmount", name, "AlphaAmount", alphaAmount));
        }
    }

    /** A laWidget call on the variable; args are pairs of argument id and value, the id picks the C form. */
    private static String call(String function, String variable, String... args) {
        StringBuilder sb = new StringBuilder("laWidget_" + function + "((laWidget*)" + variable);
        for (int i = 0; i < args.length; i += 2) {
            String value = args[i + 1];
            switch (args[i]) {
                case "Enabled": case "Visible": case "AlphaEnable": value = "true".equals(value) ? "LA_TRUE" : "LA_FALSE"; break;
                case "BorderType": value = "LA_WIDGET_BORDER_" + value.toUpperCase(); break;
                case "BackgroundType": value = "LA_WIDGET_BACKGROUND_" + value.toUpperCase(); break;
                case "Scheme": value = "&" + value; break;
                case "Parent": value = "(laWidget*)" + value; break;
            }
            sb.append(", ").append(value);
        }
        return sb.append(");").toString();
    }

    public static void generateActionCommentCode(ActionTemplate action, List<String> code) {
        code.add("// " + action.name + " - " + action.targetName + " - " + action.actionName);
    }

    /** Widgets are global pointers, so the target's C expression is its name. */
    public static String generateVariableNameCode(ActionTemplate action, CodeDatabase.ActionEntry entry, CodeDatabase.History history) {
        return action.targetName;
    }

    public static CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history) {
        CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
        generateActionCommentCode(action, entry.code);
        for (String[] def : baseActions) {
            if (!def[0].equals(action.actionName))
                continue;
            String[] args = new String[(def.length - 2) * 2];
            for (int i = 2; i < def.length; i++) {
                args[(i - 2) * 2] = def[i];
                args[(i - 2) * 2 + 1] = action.arguments.getFirstChildByName(def[i]).getValue();
            }
            entry.code.add(call(def[1], generateVariableNameCode(action, entry, history), args));
            return entry;
        }
        System.err.println("No code generator for action \"" + action.actionName + "\" of " + action.targetType + " " + action.targetName);
        return entry;
    }
}

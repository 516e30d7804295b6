// Stands in for the host configurator's code generator: the design's screens, layers, widgets,
// events and macros, and the walk that has the generators write their code.
package com.microchip.libaria.model;

import com.microchip.utils.odm.DataNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UIModel {
    public CodeDatabase codeDatabase = new CodeDatabase();
    private final List<DataNode> screenNodes = new ArrayList<>();
    private final List<List<Layer>> screenLayers = new ArrayList<>();

    /** A layer of a screen: the top parent of its widgets, a local of the screen create function. */
    static class Layer extends Widget {
        @Override
        protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception {
            CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);
            scf.vars.add("    laLayer* " + name + ";");
            scf.code.add("    " + name + " = laLayer_New();");
            super.generateCode(model, screenName, parent, idx);
            scf.code.add("    laScreen_SetLayer(screen, " + idx + ", " + name + ");");
            scf.code.add(" ");
        }
    }

    /** Reads the exported screens of the design's "MHGC" category, with their layers and widgets. */
    public UIModel(DataNode designNode) throws Exception {
        DataNode screensNode = designNode.getFirstChildByName("Screens");
        if (screensNode == null)
            return;
        for (DataNode screenNode : screensNode.getChildrenByName("Screen")) {
            if ("false".equals(screenNode.getFirstChildByName("Properties").getChildValue("Export")))
                continue;
            List<Layer> layers = new ArrayList<>();
            DataNode layersNode = screenNode.getFirstChildByName("Layers");
            for (DataNode layerNode : layersNode == null ? List.<DataNode>of() : layersNode.getChildrenByName("Layer")) {
                Layer layer = new Layer();
                layer.parseProperties(layerNode, this);
                layer.name = "layer" + layers.size();
                layers.add(layer);
            }
            screenNodes.add(screenNode);
            screenLayers.add(layers);
        }
    }

    public void generate(File outputFolder) throws Exception {
        String primary = null;
        for (int s = 0; s < screenNodes.size(); s++) {
            DataNode screenNode = screenNodes.get(s), props = screenNode.getFirstChildByName("Properties");
            String screenName = props.getChildValue("Name");
            codeDatabase.screenIds.add(screenName);
            codeDatabase.getScreenFunction(screenName);
            List<Layer> layers = screenLayers.get(s);
            for (int i = 0; i < layers.size(); i++)
                generate(layers.get(i), screenName, null, i);
            codeDatabase.initCode.add("    screen = laScreen_New(" + bool(props.getChildValue("Persistent")) + ", "
                    + bool(props.getChildValue("CreateAtStartup")) + ", &" + CodeDatabase.createFunctionName(screenName) + ");");
            for (String eventName : new String[] {"ShowEvent", "HideEvent"}) {
                if (!"true".equals(props.getChildValue(eventName)))
                    continue;
                DataNode actions = null;
                DataNode eventsNode = screenNode.getFirstChildByName("Events");
                for (DataNode evtNode : eventsNode == null ? List.<DataNode>of() : eventsNode.getChildrenByName("Event"))
                    if (eventName.equals(evtNode.getAttribute("name")) && evtNode.getFirstChildByName("Actions") != null)
                        actions = evtNode.getFirstChildByName("Actions");
                Event evt = new Event();
                evt.generateCode(screenName, eventName, "void", "(laScreen* scr)", body(actions, screenName));
                codeDatabase.events.add(evt);
                codeDatabase.initCode.add("    laScreen_Set" + eventName + "Callback(screen, &" + evt.name + ");");
            }
            codeDatabase.initCode.add("    laContext_AddScreen(screen);");
            codeDatabase.initCode.add("");
            DataNode macrosNode = screenNode.getFirstChildByName("Macros");
            for (DataNode macroNode : macrosNode == null ? List.<DataNode>of() : macrosNode.getChildrenByName("Macro")) {
                if (!"true".equals(macroNode.getAttribute("enabled")))
                    continue;
                Event macro = new Event();
                macro.generateCode(screenName, macroNode.getAttribute("name").replaceAll("\\W", "_"), "void", "(void)",
                        body(macroNode.getFirstChildByName("Actions"), screenName));
                codeDatabase.macros.add(macro);
            }
            if (primary == null || "true".equals(props.getChildValue("Primary")))
                primary = screenName;
        }
        if (primary != null)
            codeDatabase.initCode.add("    laContext_SetActiveScreen(" + primary + "_ID);");
        codeDatabase.write(outputFolder);
    }

    private void generate(Widget widget, String screenName, Widget parent, int idx) throws Exception {
        widget.generateCode(this, screenName, parent, idx);
        for (int i = 0; i < widget.children.size(); i++)
            generate(widget.children.get(i), screenName, widget, i);
    }

    private CodeDatabase.MacroDefinition body(DataNode actionsNode, String owner) {
        CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
        if (actionsNode != null)
            for (Action act : Action.generateActionList(actionsNode, owner))
                act.generateCode(this, mc);
        return mc;
    }

    private static String bool(String value) {
        return "true".equals(value) ? "LA_TRUE" : "LA_FALSE";
    }
}

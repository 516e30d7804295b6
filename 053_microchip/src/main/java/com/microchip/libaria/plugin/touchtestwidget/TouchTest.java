/*
 * Reads a touch test widget's properties and point-added event actions from a data node tree, then
 * emits C code that creates the widget inside its screen's create function. parseProperties must
 * run before generateCode, which relies on the enable flag and action list it fills. When the
 * event is enabled, the actions are generated into a macro definition that becomes the body of an
 * event callback. That callback is registered on the widget before the widget is added to its
 * parent.
 */
package com.microchip.libaria.plugin.touchtestwidget;

import com.microchip.libaria.model.Action;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.Event;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public class TouchTest extends Widget {
    boolean pointAddedEventEnable;

    List<Action> pointAddedEventActions = new ArrayList<Action>();

    @Override
     protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception {
         super.parseProperties(objectNode, uiModel);

         DataNode properties = objectNode.getFirstChildByName("Properties");
         // Throws if Properties or its PointAddedEvent child is missing; any value other than
         // "true", ignoring case, leaves the event disabled.
         pointAddedEventEnable = Boolean.valueOf(properties.getFirstChildByName("PointAddedEvent").getValue());

         DataNode eventsNode = objectNode.getFirstChildByName("Events");
         if (eventsNode == null) {
             return;
         }

         List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
         for (DataNode evtNode : eventNodes) {
             if (evtNode.getAttribute("name").equals("PointAddedEvent") && pointAddedEventEnable) {
                 DataNode actionsNode = evtNode.getFirstChildByName("Actions");

                 if (actionsNode == null) {
                     continue;
                 }

                 // Each match replaces the list, so among duplicate PointAddedEvent entries only
                 // the last one with an Actions node counts.
                 pointAddedEventActions = Action.generateActionList(actionsNode, name);
             }
        }

     }
    
    @Override
    protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception {
        model.codeDatabase.addGlobalVariable("laTouchTestWidget*", name);

        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);
        scf.code.add("    " + name + " = laTouchTestWidget_New();");

        super.generateCode(model, screenName, parent, idx);    

        if (pointAddedEventEnable) {
            CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();

            for (Action act : pointAddedEventActions) {
                act.generateCode(model, mc);
            }

            Event evt = new Event();
            evt.generateCode(name, "PointAddedEvent", "void", "(laTouchTestWidget* tch, GFX_Point* pnt)", mc);
            scf.code.add("    laTouchTestWidget_SetPointAddedEventCallback(" + name + ", &" + evt.name + ");");
            model.codeDatabase.events.add(evt);
        }

        scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
        scf.code.add(" ");
    }
}

/*
 * Holds one text field's settings and turns them into C setup lines in the screen's create
 * function. parseProperties reads the settings from the widget's DataNode, and generateCode relies
 * on the fields it filled. Only values that differ from the defaults are written: an alignment
 * other than Left, a cursor setting that is not exactly "true", and a delay other than "500". A
 * single text-changed event, if enabled, becomes one callback built from its actions.
 */
package com.microchip.libaria.plugin.textfieldwidget;

import com.microchip.libaria.model.Action;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.Event;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public class TextField extends Widget
{
    String stringID;
    String alignment;
    
    String cursorEnabled;
    String cursorDelay;
    
    boolean textChangedEventEnable;
    List<Action> textChangedEventActions = new ArrayList<>();
    
    @Override
    protected void parseProperties(DataNode node, UIModel model) throws Exception
    {
        super.parseProperties(node, model);
        
        DataNode propNode = node.getFirstChildByName("Properties");
        
        // All five property nodes are required here, and none has a fallback.
        stringID = propNode.getFirstChildByName("StringID").getValue();
        alignment = propNode.getFirstChildByName("Alignment").getValue();
        cursorEnabled = propNode.getFirstChildByName("CursorEnable").getValue();
        cursorDelay = propNode.getFirstChildByName("CursorDelay").getValue();
        // This is false for any text other than true, in any letter case.
        textChangedEventEnable = Boolean.valueOf(propNode.getFirstChildByName("TextChangedEvent").getValue());
        
        DataNode eventsNode = node.getFirstChildByName("Events");
        
        // With no Events node the action list stays empty.
        if(eventsNode == null)
            return;
        
        DataNode actionsNode;
        List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
        
        for (DataNode evtNode : eventNodes)
        {
            // A later TextChangedEvent node with Actions replaces an earlier list, and events with
            // other names are ignored.
            if (evtNode.getAttribute("name").equals("TextChangedEvent"))
            {
                if(textChangedEventEnable)
                {
                    actionsNode = evtNode.getFirstChildByName("Actions");
                    
                    if(actionsNode == null)
                        continue;
                    
                    textChangedEventActions = Action.generateActionList(actionsNode, name);
                }
            }
        }
    }
    
    @Override
    protected void generateCode(UIModel model, String screenName, Widget parent, int z)
        throws Exception
    {
        // All lines go into this screen's create function in the order they are added.
        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);
        
        model.codeDatabase.addGlobalVariable("laTextFieldWidget*", name);
        // The widget is created before super.generateCode, so the base class's lines follow its
        // creation.
        scf.code.add("    " + name + " = laTextFieldWidget_New();");
        
        super.generateCode(model, screenName, parent, z);
        
        if((stringID != null) && (!stringID.isEmpty()))
        {
            scf.code.add("    laTextFieldWidget_SetText(" + name + ", laString_CreateFromID(string_" + stringID + "));");
        }
        
        if (!alignment.equals("Left"))
        {
            scf.code.add("    laTextFieldWidget_SetAlignment(" + name + ", LA_HALIGN_"+ alignment.toUpperCase() +");");
        }
        
        // Any text other than exactly true, such as "false" or "True", emits LA_FALSE.
        if (!cursorEnabled.equals("true"))
        {
            scf.code.add("    laTextFieldWidget_SetCursorEnabled(" + name + ", LA_FALSE);");
        }
        
        // The comparison is on text, so any delay other than "500" is emitted verbatim.
        if (!cursorDelay.equals("500"))
        {
            scf.code.add("    laTextFieldWidget_SetCursorDelay(" + name + ", " + cursorDelay + ");");
        }
        
        if(textChangedEventEnable)
        {
            // Actions write into this macro, and Event wraps it in a void callback taking the
            // widget pointer. The callback is registered by evt.name, which is read after
            // evt.generateCode runs.
            CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
            
            for (Action act : textChangedEventActions)
            {
                act.generateCode(model, mc);
            }
            
            Event evt = new Event();
            
            evt.generateCode(name, "TextChangedEvent", "void", "(laTextFieldWidget* txt)", mc);
            
            scf.code.add("    laTextFieldWidget_SetTextChangedEventCallback(" + name + ", &" 
                    + evt.name + ");");
            
            model.codeDatabase.events.add(evt);
        }
        
        // The widget is attached to its parent last, after all setters, and then a blank spacer
        // line is added.
        scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
        scf.code.add(" ");
    }
}

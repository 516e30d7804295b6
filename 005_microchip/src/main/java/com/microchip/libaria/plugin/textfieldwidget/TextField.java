/*
 * Models one text-field widget. parseProperties reads its settings and event actions from the
 * model's DataNode tree, and generateCode later turns them into C lines in the screen's create
 * function. generateCode reads the fields that parseProperties filled, so the two must run in that
 * order. Properties left at their defaults (Left, 500, clear on first edit) produce no setter
 * line, and each enabled event gets one callback built from its action list and added to
 * codeDatabase.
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
    /**
     * These hold the raw property text as read; it becomes C tokens only in generateCode.
     */
    String stringID;
    String alignment;
    String cursorDelay;
    String cursorEnabled;
    String clearOnFirstEdit;
    
    boolean textChangedEventEnable;
    boolean focusChangedEventEnable;
    
    /**
     * These stay empty unless the matching event is enabled and has an Actions node. generateCode
     * still emits a callback from an empty list.
     */
    List<Action> textChangedEventActions            = new ArrayList<>();
    List<Action> focusChangedEventActions           = new ArrayList<>();

    @Override
    protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception 
    {
        super.parseProperties(objectNode, uiModel);

        DataNode properties = objectNode.getFirstChildByName("Properties");

        // These four properties and TextChangedEvent are required children; ClearOnFirstEdit and
        // FocusChangedEvent are optional and get defaults below.
        stringID            = properties.getFirstChildByName("StringID").getValue();            
        alignment           = properties.getFirstChildByName("Alignment").getValue();
        cursorEnabled       = properties.getFirstChildByName("CursorEnable").getValue();
        cursorDelay         = properties.getFirstChildByName("CursorDelay").getValue();

        // When the ClearOnFirstEdit node is absent the value defaults to "true", so no setter is
        // generated for it.
        if(properties.getFirstChildByName("ClearOnFirstEdit") != null)
            clearOnFirstEdit = properties.getFirstChildByName("ClearOnFirstEdit").getValue();
        else
        	clearOnFirstEdit = "true";
        
        // Boolean.valueOf ignores case and gives false for anything other than "true", including
        // null.
        textChangedEventEnable = Boolean.valueOf(properties.getFirstChildByName("TextChangedEvent").getValue());
        
        if(properties.getFirstChildByName("FocusChangedEvent") != null)
            focusChangedEventEnable = Boolean.valueOf(properties.getFirstChildByName("FocusChangedEvent").getValue());
        else
        	focusChangedEventEnable = false;

        // Get event actions, if any
        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        if(eventsNode != null)
        {
            List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
            for (DataNode evtNode : eventNodes) 
            {
                // Actions are read only for enabled events. If several Event nodes share a name,
                // the last one with Actions wins, because each assignment replaces the list.
                if(evtNode.getAttribute("name").equals("TextChangedEvent") && textChangedEventEnable)
                {
                    DataNode actionsNode = evtNode.getFirstChildByName("Actions");
                    // An event with no Actions node keeps the earlier list, which is empty by
                    // default.
                    if (actionsNode == null)
                        continue;

                    textChangedEventActions = Action.generateActionList(actionsNode, this.name);
                }    
                else if(evtNode.getAttribute("name").equals("FocusChangedEvent") && focusChangedEventEnable)
                {
                    DataNode actionsNode = evtNode.getFirstChildByName("Actions");
                    if (actionsNode == null)
                        continue;

                    focusChangedEventActions = Action.generateActionList(actionsNode, this.name);
                }
            }
        }
    }
    
    @Override
    protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception 
    {
        // scf holds the body of the screen's create function, and every line below is appended to
        // it in order.
        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);

        model.codeDatabase.addGlobalVariable("laTextFieldWidget*", this.name);
        // The global is declared and assigned before super.generateCode, so any lines the base
        // class adds follow the widget's creation.
        scf.code.add("    " + this.name + " = laTextFieldWidget_New();");

        super.generateCode(model, screenName, parent, idx);
        
        // An empty or missing StringID leaves the widget's text unset.
        if((stringID != null) && (!stringID.isEmpty()))
            scf.code.add("    laTextFieldWidget_SetText(" + this.name + ", laString_CreateFromID(string_" + stringID + "));");
        
        // Alignment is upper-cased into a constant name, so Center becomes LA_HALIGN_CENTER. Left
        // is skipped as the default.
        if(!alignment.equals("Left"))
            scf.code.add("    laTextFieldWidget_SetAlignment(" + this.name + ", LA_HALIGN_" + alignment.toUpperCase() + ");");
        
        // Unlike the other properties, this setter is always emitted. It is LA_FALSE only for the
        // exact text false.
        scf.code.add("    laTextFieldWidget_SetCursorEnabled(" + this.name + ", " + ("false".equals(cursorEnabled) ? "LA_FALSE" : "LA_TRUE") + ");");
        
        // The comparison is on text, so only a delay other than "500" is written; "0500" would
        // still be emitted.
        if(!cursorDelay.equals("500"))
            scf.code.add("    laTextFieldWidget_SetCursorDelay(" + this.name + ", " + cursorDelay + ");");
        
        if(!clearOnFirstEdit.equals("true"))
            scf.code.add("    laTextFieldWidget_SetClearOnFirstEdit(" + this.name + ", LA_FALSE);");
        
        // Create a single event callback for TextChangedEvent
        if(this.textChangedEventEnable)
        {
            // Each action writes into this macro, which Event turns into the callback body with
            // the given return type and parameter list.
            CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();

            for(Action act: textChangedEventActions)
                act.generateCode(model, mc);

            Event evt = new Event();
            evt.generateCode(this.name, "TextChangedEvent", "void", "(laTextFieldWidget* txt)", mc);

            // The callback is registered by evt.name, which is read only after evt.generateCode
            // has run.
            scf.code.add("    laTextFieldWidget_SetTextChangedEventCallback(" + this.name + ", &" + evt.name + ");");
        
            // Each enabled event adds its own Event, so one widget can contribute two callbacks.
            model.codeDatabase.events.add(evt);
        }

        // Create a single event callback for FocusChangedEvent
        if(this.focusChangedEventEnable)
        {
            CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();

            for(Action act: focusChangedEventActions)
                act.generateCode(model, mc);

            Event evt = new Event();
            // The focus callback also receives an laBool holding the new focus state.
            evt.generateCode(this.name, "FocusChangedEvent", "void", "(laTextFieldWidget* txt, laBool focus)", mc);

            scf.code.add("    laTextFieldWidget_SetFocusChangedEventCallback(" + this.name + ", &" + evt.name + ");");
        
            model.codeDatabase.events.add(evt);
        }

        // Add created widget to parent (screen)
        scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + this.name + ");");

        // laWidget_AddChild is emitted last, after all setup calls, and is followed by this blank
        // spacer line.
        scf.code.add(" ");
    }
    
}

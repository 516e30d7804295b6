/*
 * Holds one radio button's design settings and writes the C code that builds it during screen
 * creation. parseProperties must run first: it fills the fields from the object's Properties node
 * and, for enabled events, fills the action lists from its Events node. generateCode then appends
 * to the screen's create function in a fixed order. It writes a global pointer, one shared group
 * variable per group ID and the New call. Then come the base widget lines and setters only for
 * values that differ from the defaults. Group membership, selection and event callbacks follow,
 * and the AddChild call that attaches the button to its parent comes last.
 */
package com.microchip.libaria.plugin.radiobuttonwidget;

import com.microchip.libaria.model.Action;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.Event;
import com.microchip.libaria.model.Global;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public class RadioButton extends Widget
{
    boolean selected;
    /**
     * A negative value means no group; 0 and above name a group shared by every button with that
     * number on the same screen.
     */
    int groupID;
    /**
     * Label string ID; null or empty means no SetText line is generated.
     */
    String stringID;
    Global.HAlignment halignment;
    Global.VAlignment valignment;
    /**
     * Names of C image symbols; null or empty means no setter line.
     */
    String selectedImageName;
    String unselectedImageName;
    Global.RelativePosition imagePosition;
    int imageMargin;
    int circleButtonSize;

    boolean selectedEventEnable;
    boolean deselectedEventEnable;
    /**
     * Replaced only when the matching event is enabled and its node has Actions.
     */
    List<Action> selectedEventActions;
    List<Action> deselectedEventActions;

    static final int defaultImageMargin = 10;

    public RadioButton()
    {
        defaultHeight = 25;
        // Created here so generateCode can loop over the lists even when parseProperties replaces
        // neither.
        selectedEventActions = new ArrayList<>();
        deselectedEventActions = new ArrayList<>();
    }

    @Override
    protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception
    {
        super.parseProperties(objectNode, uiModel);

        DataNode properties = objectNode.getFirstChildByName("Properties");

        // Boolean.valueOf gives true only for the text true in any letter case. Integer.valueOf
        // and the enum valueOf calls throw on text they cannot parse, which ends the parse.
        selected = Boolean.valueOf(properties.getFirstChildByName("Selected").getValue());
        groupID = Integer.valueOf(properties.getFirstChildByName("Group").getValue());
        stringID = properties.getFirstChildByName("StringID").getValue();
        halignment = Global.HAlignment.valueOf(properties.getFirstChildByName("HAlignment").getValue());
        valignment = Global.VAlignment.valueOf(properties.getFirstChildByName("VAlignment").getValue());
        selectedImageName = properties.getFirstChildByName("SelectedImage").getValue();
        unselectedImageName = properties.getFirstChildByName("UnselectedImage").getValue();
        imagePosition = Global.RelativePosition.valueOf(properties.getFirstChildByName("ImagePosition").getValue());
        imageMargin = Integer.valueOf(properties.getFirstChildByName("ImageMargin").getValue());
        // CircleButtonSize is the only property checked for absence; without it the size falls
        // back to 12, the value generateCode treats as its default.
        if (properties.getFirstChildByName("CircleButtonSize") != null)
        {
            circleButtonSize = Integer.valueOf(properties.getFirstChildByName("CircleButtonSize").getValue());
        }
        else
        {
            circleButtonSize = 12;
        }

        // These flags gate both which event nodes are read below and which callbacks generateCode
        // emits.
        selectedEventEnable = Boolean.valueOf(properties.getFirstChildByName("SelectedEvent").getValue());
        deselectedEventEnable = Boolean.valueOf(properties.getFirstChildByName("DeselectedEvent").getValue());

        DataNode eventsNode = objectNode.getFirstChildByName("Events");

        // With no Events node, both action lists stay empty.
        if (eventsNode == null)
        {
            return;
        }

        List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
        for (DataNode evtNode : eventNodes)
        {
            // A node is used only while its event's flag is on, so a disabled event's actions are
            // skipped even if present. If two nodes share a name, the later one's list replaces
            // the earlier one's.
            if (evtNode.getAttribute("name").equals("SelectedEvent") && selectedEventEnable)
            {
                DataNode actionsNode = evtNode.getFirstChildByName("Actions");
                if (actionsNode == null)
                {
                    // Without Actions, the list keeps its earlier value, which is empty unless an
                    // earlier node filled it.
                    continue;
                }

                selectedEventActions = Action.generateActionList(actionsNode, this.name);
            }
            else if (evtNode.getAttribute("name").equals("DeselectedEvent") && deselectedEventEnable)
            {
                DataNode actionsNode = evtNode.getFirstChildByName("Actions");
                if (actionsNode == null)
                {
                    continue;
                }

                deselectedEventActions = Action.generateActionList(actionsNode, this.name);
            }
        }
    }

    @Override
    protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception
    {
        // Set only when this is the first button on this screen with its group ID, so the group is
        // created once.
        boolean createGroup = false;

        model.codeDatabase.addGlobalVariable("laRadioButtonWidget*", name);
        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);

        // The declaration text itself is the marker: if the screen's variable list already holds
        // it, an earlier button declared the group. With two buttons in group 2, the first adds
        // radioButtonGroup_2 and later emits Create then AddButton; the second emits only
        // AddButton.
        if(groupID >= 0)
        {
            if(!scf.vars.contains("    laRadioButtonGroup* radioButtonGroup_" + groupID + ";"))
            {
                scf.vars.add("    laRadioButtonGroup* radioButtonGroup_" + groupID + ";");
                createGroup = true;
            }
        }
        
        // Emitted before the base widget lines so the variable is assigned before anything else in
        // this block.
        scf.code.add("    " + name + " = laRadioButtonWidget_New();");

        super.generateCode(model, screenName, parent, idx);

        if (stringID != null && !stringID.isEmpty())
        {
            scf.code.add("    laRadioButtonWidget_SetText(" + name + ", laString_CreateFromID(string_" + stringID + "));");
        }

        // Setter lines are written only for values that differ from the defaults assumed here:
        // Center, Middle, LeftOf, margin 10 and size 12. Enum text is upper-cased and joined to
        // the C prefix.
        if (halignment != Global.HAlignment.Center)
        {
            scf.code.add("    laRadioButtonWidget_SetHAlignment(" + name + ", LA_HALIGN_" + halignment.toString().toUpperCase() + ");");
        }

        if (valignment != Global.VAlignment.Middle)
        {
            scf.code.add("    laRadioButtonWidget_SetVAlignment(" + name + ", LA_VALIGN_" + valignment.toString().toUpperCase() + ");");
        }

        if (selectedImageName != null && !selectedImageName.isEmpty())
        {
            scf.code.add("    laRadioButtonWidget_SetSelectedImage(" + name + ", &" + selectedImageName + ");");
        }

        if (unselectedImageName != null && !unselectedImageName.isEmpty())
        {
            scf.code.add("    laRadioButtonWidget_SetUnselectedImage(" + name + ", &" + unselectedImageName + ");");
        }

        if (imagePosition != Global.RelativePosition.LeftOf)
        {
            scf.code.add("    laRadioButtonWidget_SetImagePosition(" + name + ", LA_RELATIVE_POSITION_" + imagePosition.toString().toUpperCase() + ");");
        }

        if (imageMargin != 10)
        {
            scf.code.add("    laRadioButtonWidget_SetImageMargin(" + name + ", " + imageMargin + ");");
        }

        if (circleButtonSize != 12)
        {
            scf.code.add("    laRadioButtonWidget_SetCircleButtonSize(" + name + ", " + circleButtonSize + ");");
        }
        
        // Group lines come after all setters, and Create precedes AddButton so that the group
        // exists before a button joins it.
        if(groupID >= 0)
        {
            if(createGroup)
            {
                scf.code.add("    laRadioButtonGroup_Create(&radioButtonGroup_" + groupID + ");");
            }
            scf.code.add("    laRadioButtonGroup_AddButton(radioButtonGroup_" + groupID + ", " + name + ");");
        }
        
        // Selection follows group membership, so the button is already in its group when it is
        // selected.
        if (selected)
        {
            scf.code.add("    laRadioButtonWidget_SetSelected(" + name + ");");
        }

        // Each action appends its code to one macro definition, which becomes the body of a
        // generated event function. The function's name is then set as the callback, and the event
        // is stored in the code database.
        if (selectedEventEnable)
        {
            CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
            for (Action act : selectedEventActions)
            {
                act.generateCode(model, mc);
            }

            Event evt = new Event();
            evt.generateCode(this.name, "CheckedEvent", "void", "(laRadioButtonWidget* cbox)", mc);
            scf.code.add("    laRadioButtonWidget_SetSelectedEventCallback(" + name + ", &" + evt.name + ");");
            model.codeDatabase.events.add(evt);
        }

        if (deselectedEventEnable)
        {
            CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
            for (Action act : deselectedEventActions)
            {
                act.generateCode(model, mc);
            }

            Event evt = new Event();
            evt.generateCode(this.name, "UnselectedEvent", "void", "(laRadioButtonWidget* cbox)", mc);
            scf.code.add("    laRadioButtonWidget_SetDeselectedEventCallback(" + name + ", &" + evt.name + ");");
            model.codeDatabase.events.add(evt);
        }

        // One blank line separates the callback lines from AddChild, and only when at least one
        // callback was written.
        if (selectedEventEnable || deselectedEventEnable)
        {
            scf.code.add(" ");
        }

        // Attaching to the parent is always this widget's last code line; parent must be non-null
        // because its name is read.
        scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
        scf.code.add(" ");
    }

}

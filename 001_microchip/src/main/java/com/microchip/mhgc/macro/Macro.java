/*
 * A macro is an action container tied to one screen. Its generated function name is the screen
 * name joined to the macro name, and a null or empty name always falls back to My Macro. New and
 * edited actions come from ActionEditDialog, and changes are reported to the owning screen. clone
 * and the DataNode read and write methods carry the actions along with the description.
 */
package com.microchip.mhgc.macro;

import com.microchip.utils.odm.DataNode;
import com.microchip.mhgc.action.Action;
import com.microchip.mhgc.action.ActionContainer;
import com.microchip.mhgc.action.ActionEditDialog;
import com.microchip.mhgc.screen.Screen;

/**
 * Named, enableable list of actions of a screen; destroy releases them.
 */
public class Macro extends ActionContainer implements Cloneable {

    private final Screen screen;

    public Macro(Screen screen, String name) {
        // The fallback name is applied in the super call, so the container is never built with a
        // null or empty name.
        super((name == null || name.isEmpty()) ? "My Macro" : name, null);
        this.screen = screen;
        // New macros start enabled.
        setEnabled(true);
    }

    public Screen getScreen() {
        return screen;
    }

    public String getFunctionName() {
        // For example, screen "Main" and macro "Init" give "Main_Init".
        return screen.getScreenName() + "_" + getName();
    }

    @Override
    public void setName(String name) {
        if(name == null || name.isEmpty())
            super.setName("My Macro");
        else
            super.setName(name);
    }

    @Override
    public void modified() {
        // A macro without a screen reports no changes.
        if (screen != null)
            screen.notifyMacroModified(this);
    }

    @Override
    public Action showNewDialog() {
        ActionEditDialog dlg = new ActionEditDialog(screen, null, null);
        dlg.setVisible(true);
        addAction(dlg.getResult());
        return dlg.getResult();
    }

    @Override
    public Action showEditDialog(int index) {
        ActionEditDialog dlg = new ActionEditDialog(screen, null, getActionAtIndex(index));
        dlg.setVisible(true);
        // When the dialog returns null, the action at that index is left in place.
        if (dlg.getResult() != null)
            setAction(index, dlg.getResult());
        return dlg.getResult();
    }

    @Override
    public Macro clone()  {
        // The copy keeps the same screen; copyTo moves the container's contents and settings into
        // it.
        Macro event = new Macro(screen, getName());
        copyTo(event);
        return event;
    }

    @Override
    public void writeData(DataNode node) {

        // Each macro is written as its own Macro child of the given node, with its description
        // stored as an attribute.
        DataNode aNode = new DataNode("Macro");
        node.addChild(aNode);

        writeDataNodeValues(aNode);
        aNode.setAttribute("description", getDescription());
    }

    @Override
    public void readData(DataNode macroNode) {
        readDataNodeValues(macroNode);
        // readData expects the Macro node itself, whereas writeData is given the parent and
        // creates that node.
        setDescription(macroNode.getAttribute("description"));
    }
}

package com.microchip.mhgc.macro;

import com.microchip.mhc.data.DataNode;
import com.microchip.mhgc.action.Action;
import com.microchip.mhgc.action.ActionCustom;
import com.microchip.mhgc.action.ActionTemplate;
import com.microchip.mhgc.screen.Screen;

import java.util.ArrayList;
import java.util.List;

/**
 * Named, enableable list of actions owned by the macro; destroy releases them.
 */
public class Macro implements Cloneable {

    private final Screen screen;
    private String _name;
    private String _description;
    private boolean _enabled;
    private final List<Action> actions;

    public Macro(Screen screen, String name) {
        this.screen = screen;
        // A null or empty name falls back to the default, so the name is never empty after
        // construction or setName.
        if(name == null || name.isEmpty())
            _name = "My Macro";
        else
            _name = name;
        _description = "";
        _enabled = true;
        actions = new ArrayList<>();
    }

    public void destroy() {
        for (Action act : actions) {
            act.destroy();
        }
        actions.clear();
    }

    public String getName() {
        return _name;
    }


    public void setName(String name) {
        if(name == null || name.isEmpty())
            _name = "My Macro";
        else
            _name = name;
    }

    public String getDescription() {
        return _description;
    }


    public void setDescription(String text) {
        _description = text;
    }

    public boolean getEnabled() {
        return _enabled;
    }

    public void setEnabled(boolean b) {
        _enabled = b;
    }

    public void addAction(Action action) {
        if(action == null)
            return;
        actions.add(action);
    }

    public void addActions(List<Action> actions) {
        // Adds the list as given, without the null filter that addAction applies.
        this.actions.addAll(actions);
    }

    /**
     * Returns the live list, so changes made by callers change this macro.
     */
    public List<Action> getActions() {
        return actions;
    }

    public Action getActionAtIndex(int index) {
        if(index >= 0 && index < actions.size())
            return actions.get(index);
        return null;
    }

    public void removeActionAtIndex(int index) {
        if(index < 0 || index >= actions.size())
            return;
        actions.remove(index);
    }

    public void removeAllActions() {
        actions.clear();
    }

    public boolean hasEnabledAction() {
        // True only if the macro is enabled and has at least one action; the actions' own enabled
        // state is not checked.
        return !actions.isEmpty() && _enabled;
    }

    /**
     * Stops at the first invalid action; an empty macro is valid.
     */
    public boolean validate() {
        for(Action action : actions)
            if(!action.validate())
                return false;
        return true;
    }

    @Override
    public Macro clone()  {
        // Deep copy: each action is cloned, so the copy can be edited without touching this macro.
        Macro event = new Macro(screen, _name);

        List<Action> actions = new ArrayList<>();
        for (Action act : this.actions) {
            actions.add(act.clone());
        }

        event.addActions(actions);
        event.setDescription(_description);
        event.setEnabled(_enabled);

        return event;
    }

    /**
     * Copies the actions, description and enabled flag but not the name or screen; the target's
     * existing actions are dropped without destroy.
     */
    public void copyTo(Macro evt) {
        evt.actions.clear();
        for (Action act : actions) {
            evt.actions.add(act.clone());
        }
        evt.setDescription(_description);
        evt.setEnabled(_enabled);
    }

    public void writeData(DataNode node) {

        DataNode aNode = new DataNode("Macro");
        node.addChild(aNode);

        aNode.setAttribute("name", _name);
        aNode.setAttribute("enabled", String.valueOf(_enabled));
        aNode.setAttribute("description", _description);

        // The Actions element is written only when there are actions; readData treats its absence
        // as an empty list.
        if (actions.isEmpty()) {
            return;
        }

        DataNode actionsNode = new DataNode("Actions");
        aNode.addChild(actionsNode);

        for (Action action : actions) {
            action.writeData(actionsNode);
        }
    }

    public void readData(DataNode macroNode) {

        actions.clear();
        _name = macroNode.getAttribute("name");
        _description = macroNode.getAttribute("description");
        // Any value other than "true", ignoring case, including a missing attribute, reads as
        // disabled.
        _enabled = Boolean.valueOf(macroNode.getAttribute("enabled"));

        DataNode actionsNode = macroNode.getFirstChildByName("Actions");
        if (actionsNode == null) {
            return;
        }

        List<DataNode> actionNodes = actionsNode.getChildren();
        for (DataNode actionNode : actionNodes) {
            String name = actionNode.getAttribute("name");
            String type = actionNode.getAttribute("type");

            Action action = null;
            // Only "template" and "custom" types are rebuilt; other types are skipped silently.
            if(type.equals("template")) {
                action = new ActionTemplate(name);
            } else if(type.equals("custom")) {
                action = new ActionCustom(name);
            }

            if(action != null) {
                action.readData(actionNode);
                actions.add(action);
            }
        }
    }
}

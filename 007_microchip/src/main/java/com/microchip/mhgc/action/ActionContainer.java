/*
 * Holds an ordered, editable list of actions together with a name, display name, description, help
 * text and enabled flag. Setters and list edits call the subclass's modified hook. List edits and
 * the enabled flag also notify registered listeners. Rename notifications fan out to each action.
 * Actions are saved under an Actions child node and rebuilt from their type attribute. Subclasses
 * supply the dialogs, modified and the top-level readData/writeData, which can reuse the two
 * DataNode helpers.
 */
package com.microchip.mhgc.action;

import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ActionContainer {
    public interface Listener {
        void actionContainerStateChanged();
    }

    private String name;
    private String prettyName;
    private String description;
    private String helpText;
    private boolean enabled;

    private final List<Action> actions;
    /**
     * A set, so registering the same listener twice keeps one entry, and notification order is not
     * defined.
     */
    private final Set<Listener> listeners;

    public ActionContainer(String name, String prettyName) {
        this.name = name;
        this.prettyName = prettyName;
        this.helpText = "";
        this.description = "";
        // A new container starts disabled with no actions, so hasEnabledAction is false until both
        // change.
        this.enabled = false;
        this.actions = new ArrayList<Action>();
        this.listeners = new HashSet<Listener>();
    }

    /**
     * Lets each action release its resources before the list is emptied; neither listeners nor
     * modified are notified.
     */
    public void destroy(){
        for(Action act : actions){
            act.destroy();
        }
        actions.clear();
    }

    public abstract Action showNewDialog();

    public abstract Action showEditDialog(int index);

    public String getOriginName(){
        return null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // A null or empty name is ignored and does not count as a modification.
        if(name==null || name.isEmpty()){
            return;
        }
        this.name = name;
        modified();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        modified();
    }

    public boolean getEnabled(){
        return enabled;
    }

    public void setEnabled(boolean b){
        // Unlike the other property setters, this one also notifies listeners, since
        // hasEnabledAction depends on the flag.
        enabled = b;
        updateListeners();
        modified();
    }

    public abstract void modified();

    public String getPrettyName() {
        return prettyName;
    }

    public void setPrettyName(String name) {
        prettyName = name;
        modified();
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String text) {
        helpText = text;
        modified();
    }

    public List<Action> getActionList() {
        // Read-only view of the live list: it reflects later edits, and changes must go through
        // the methods below.
        return Collections.unmodifiableList(actions);
    }

    public void addAction(Action action){
        if(action==null){
            return;
        }
        actions.add(action);
        updateListeners();
        modified();
    }

    public void addActions(List<Action> actions){
        if(!actions.isEmpty()){
            int i = 0;
            i++;
        }
        this.actions.addAll(actions);
        updateListeners();
        modified();
    }

    public void setAction(int index, Action action){
        if(index<0 || index>=actions.size()){
            return;
        }
        actions.set(index, action);
        updateListeners();
        modified();
    }

    /**
     * Ignores index 0 and any index past the end; with [A, B, C] and index 2, C is removed and
     * reinserted at 1, giving [A, C, B].
     */
    public void moveActionUp(int index){
        if(index==0 || index>=actions.size()){
            return;
        }
        Action act = actions.get(index);
        actions.remove(index);
        actions.add(index-1, act);
        updateListeners();
        modified();
    }

    public void moveActionDown(int index){
        // The last index and out-of-range ones are ignored, so nothing moves past the end; with
        // [A, B, C] and index 0 the result is [B, A, C].
        if(index<0 || index>=actions.size()-1){
            return;
        }
        Action act = actions.get(index);
        actions.remove(index);
        actions.add(index+1, act);
        updateListeners();
        modified();
    }

    public List<Action> getActions(){
        return Collections.unmodifiableList(actions);
    }

    public Action getActionAtIndex(int index){
        if(index<0 || index>=actions.size()){
            return null;
        }
        return actions.get(index);
    }

    public void removeActionAtIndex(int index){
        if(index<0 || index>=actions.size()){
            return;
        }
        actions.remove(index);
        updateListeners();
        modified();
    }

    public void removeAllActions(){
        actions.clear();
        updateListeners();
        modified();
    }

    public boolean hasEnabledAction(){
        // True only when the container is enabled and holds at least one action.
        return !actions.isEmpty() && enabled;
    }

    /**
     * Passes the container name as owner and no origin. Stops at the first action that reports
     * false. Any exception an action throws propagates to the caller.
     */
    public boolean validate() throws Exception{
        for(Action action : actions){
            if(!action.validate(getName(), null)){
                return false;
            }
        }
        return true;
    }

    public void addListener(Listener l){
        if(listeners!=null){
            listeners.add(l);
        }
    }

    public void removeListener(Listener l){
        if(listeners!=null){
            listeners.remove(l);
        }
    }

    void updateListeners(){
        if(listeners==null){
            return;
        }
        for(Listener lst : listeners){
            lst.actionContainerStateChanged();
        }
    }

    public void assetNameChanged(String oldName, String newName){
        for(Action act : actions){
            act.assetNameChanged(oldName, newName);
        }
    }

    public void stringNameChanged(String oldName, String newName){
        for(Action act : actions){
            act.stringNameChanged(oldName, newName);
        }
    }

    public void screenNameChanged(String oldName, String newName){
        for(Action act : actions){
            act.screenNameChanged(oldName, newName);
        }
    }
    
    public void languageNameChanged(String oldName, String newName){
        for(Action act : actions){
            act.languageNameChanged(oldName, newName);
        }
    }
    
    public void widgetNameChanged(String oldName, String newName){
        for(Action act : actions){
            act.widgetNameChanged(oldName, newName);
        }
    }

    /**
     * The target's list is cleared and refilled with clones directly, without listener or modified
     * calls. The setters that follow each fire the target's modified hook, and setEnabled also
     * notifies its listeners. The name is not copied.
     */
    public void copyTo(ActionContainer ac){
        ac.actions.clear();
        for(Action act : actions){
            ac.actions.add(act.clone());
        }
        ac.setDescription(description);
        ac.setPrettyName(prettyName);
        ac.setHelpText(helpText);
        ac.setEnabled(enabled);
    }

    public abstract void writeData(DataNode node);

    public void writeDataNodeValues(DataNode node){
        node.setAttribute("name", name);
        node.setAttribute("pretty_name", prettyName);
        node.setAttribute("enabled", String.valueOf(enabled));
        // An empty container writes only its attributes, with no Actions child.
        if(actions.isEmpty()){
            return;
        }
        DataNode actionsNode = new DataNode("Actions");
        node.addChild(actionsNode);
        for(Action action : actions){
            // The shown subclasses each append their own Action child here, so saved order matches
            // list order.
            action.writeData(actionsNode);
        }
    }

    public abstract void readData(DataNode node);

    public void readDataNodeValues(DataNode macroNode){
        // State is reset before the null check, so a missing node leaves the container disabled
        // and empty; this path calls neither modified nor the listeners.
        enabled = false;
        actions.clear();
        if(macroNode==null){
            return;
        }

        enabled = macroNode.getBooleanAttribute("enabled");

        name = macroNode.getAttribute("name");

        prettyName = macroNode.getAttribute("pretty_name");


        DataNode actionsNode = macroNode.getFirstChildByName("Actions");

        if(actionsNode==null){
            return;
        }

        List<DataNode> actionNodes = actionsNode.getChildren();

        for(DataNode actionNode : actionNodes){
            String name = actionNode.getAttribute("name");
            String type = actionNode.getAttribute("type");
            Action action = null;
            // The type attribute written by Action.writeData selects the subclass; nodes of any
            // other type are skipped.
            if(type.equals("template")){
                action = new ActionTemplate(name);
            }
            else if(type.equals("custom")){
                action = new ActionCustom(name);
            }
            if(action!=null){
                action.readData(actionNode);
                actions.add(action);
            }
        }
    }
}

/*
 * An action carrying a free-form code string, saved as the value of a Text child inside its own
 * Action node.
 */
package com.microchip.mhgc.action;

import com.microchip.utils.odm.DataNode;

public class ActionCustom extends Action {

    String code;

    public ActionCustom(String name) {
        super(name);
        // Starts with empty code, replaced when readData runs.
        this.code = "";
    }

    @Override
    public void destroy(){

    }

    public ActionCustom(String name , String code) {
        super(name);
        this.code = code;
    }

    @Override
    public String getType(){
        return "custom";
    }

    public String getCode(){
        return code;
    }

    public void setCode(String code){
        this.code = code;
    }

    @Override
    public Action clone(){
        ActionCustom copy = new ActionCustom(getName(), code);
        return copy;
    }

    @Override
    public void readData(DataNode actionNode){
        super.readData(actionNode);
        DataNode textNode = actionNode.getFirstChildByName("Text");
        // readData expects a Text child; the code becomes its value.
        code = textNode.getValue();
    }

    @Override
    public void writeData(DataNode actionsNode){
        // Unlike the base, this receives the Actions parent and creates the Action node itself,
        // before the base adds name and type to it.
        DataNode actionNode = new DataNode("Action");
        actionsNode.addChild(actionNode);
        super.writeData(actionNode);
        DataNode textNode = new DataNode("Text");
        textNode.setValue(code);
        actionNode.addChild(textNode);
    }
}

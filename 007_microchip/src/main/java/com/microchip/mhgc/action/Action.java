/*
 * Abstract base for a named action. Subclasses supply the type string, cloning and cleanup.
 * readData and writeData keep the name and type as attributes of a DataNode. The rename hooks do
 * nothing unless a subclass overrides them to follow a renamed asset, string, screen, language or
 * widget.
 */
package com.microchip.mhgc.action;

import com.microchip.utils.odm.DataNode;

@SuppressWarnings("CloneableImplementsClone")
public abstract class Action implements Cloneable {

    private String _name;

    public Action(String name){
        _name = name;
    }

    public abstract void destroy();

    public String getName(){
        return _name;
    }

    public void setName(String name){
        // An empty name is ignored, so the previous name stays.
        if(name.isEmpty()){
            return;
        }
        _name = name;
    }

    public boolean validate(String owner, String origin) throws Exception{
        return true;
    }

    @Override
    public abstract Action clone();

    public void copyTo(Action ac){
        ac.setName(_name);
    }

    public abstract String getType();

    public void readData(DataNode actionNode){
        setName(actionNode.getAttribute("name"));
    }

    public void writeData(DataNode actionNode){
        actionNode.setAttribute("name", getName());
        // ActionContainer.readDataNodeValues reads this type to choose the subclass.
        actionNode.setAttribute("type", getType());
    }

    public void assetNameChanged(String oldName, String newName){ }

    public void stringNameChanged(String oldName, String newName){ }

    public void screenNameChanged(String oldName, String newName){ }
    
    public void languageNameChanged(String oldName, String newName){ }
    
    public void widgetNameChanged(String oldName, String newName){ }
}

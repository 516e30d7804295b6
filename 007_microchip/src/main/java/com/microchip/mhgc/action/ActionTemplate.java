/*
 * An action that refers to a named action (actionName) on a target, which targetType selects as
 * the context, a screen, or a widget on a named screen. Its arguments are children of a Properties
 * DataNode, some tagged with a meta attribute naming the kind of resource they refer to. validate
 * asks the scheme, asset and screen managers whether the target and those referenced schemes,
 * assets, strings and languages exist, and throws one of the inner exceptions when one is missing.
 * The rename hooks rewrite the target name, screen name or matching argument values, so saved
 * references follow renames.
 */
package com.microchip.mhgc.action;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.odm.DataNode;

public class ActionTemplate extends Action {
    /**
     * For a Screen target this is the screen's name; for other non-Context types it names a widget
     * on screenName.
     */
    public String targetName;
    public String targetType;
    public String actionName;
    public String screenName;
    public DataNode argumentData;

    public ActionTemplate(String name) {
        super(name);
        // Starts with an empty Properties node, so the argument loops have a node to walk before
        // readData runs.
        this.argumentData = new DataNode("Properties");
    }

    public ActionTemplate(String name, String targetName, String targetType, String actionName, String screenName , DataNode arguments) {
        super(name);
        this.targetName = targetName;
        this.targetType = targetType;
        this.actionName = actionName;
        this.screenName = screenName;
        // Stores a copy, so later edits to either node don't affect the other.
        this.argumentData = arguments.copy();
    }

    @Override
    public void destroy(){

    }

    @Override
    public String getType() {
        return "template";
    }

    @Override
    public Action clone() {
        // The constructor copies again, so the clone's arguments are independent of this action's.
        ActionTemplate actn = new ActionTemplate(getName(), targetName, targetType, actionName,screenName , argumentData.copy());
        return actn;
    }

    @Override
    public void readData(DataNode actionNode) {
        // The base sets the name first; the target fields come from the attributes written by
        // writeData.
        super.readData(actionNode);
        targetName = actionNode.getAttribute("targetName");
        targetType = actionNode.getAttribute("targetType");
        actionName = actionNode.getAttribute("actionName");
        screenName = actionNode.getAttribute("screenName");
        DataNode properties = actionNode.getFirstChildByName("Properties");
        // Without a Properties child, the existing argument node is kept.
        if(properties!=null){
            argumentData = properties.copy();
        }
    }

    @Override
    public void writeData(DataNode actionsNode) {
        DataNode actionNode = new DataNode("Action");
        actionsNode.addChild(actionNode);
        // The base writes name and type onto the new Action node before the template fields are
        // added.
        super.writeData(actionNode);
        actionNode.setAttribute("targetName", targetName);
        actionNode.setAttribute("targetType", targetType);
        actionNode.setAttribute("actionName", actionName);
        // Omitted when null or empty.
        if(screenName!=null && !screenName.isEmpty()){
            actionNode.setAttribute("screenName", screenName);
        }
        if(argumentData!=null){
            // The argument node itself, not a copy, becomes the child, so the saved tree shares it
            // with this action.
            actionNode.addChild(argumentData);
        }
    }
    
    @Override
    public boolean validate(String owner, String origin) throws Exception{
        // Context targets skip the target lookup and only check argument references.
        if(targetType.equals("Context")){
            for(DataNode argNode : argumentData.getChildren()){
                // Only arguments tagged with meta are checked; untagged ones are plain values.
                if(argNode.hasAttribute("meta")){
                    String meta = argNode.getAttribute("meta");
                    String value = argNode.getValue();
                    // An empty argument value references nothing and is skipped.
                    if(value!=null && value.isEmpty()){
                        continue;
                    }
                    // Meta values other than the five below are ignored.
                    switch(meta){
                        case "scheme":
                        {
                            if(SchemeManager.getScheme(value)==null){
                                // owner and origin come from the caller; ActionContainer.validate
                                // passes its name as owner and null as origin.
                                throw new SchemeMissingException(origin, owner, value);
                            }
                            break;
                        }
                        case "imageAsset":
                        {
                            // Image and font names are both looked up with getAssetByName; only
                            // the exception's type label differs.
                            if(AssetManager.getState().getAssetByName(value)==null){
                                throw new AssetMissingException(origin, owner, "Image", value);
                            }
                            break;
                        }
                        case "fontAsset":
                        {
                            if(AssetManager.getState().getAssetByName(value)==null){
                                throw new AssetMissingException(origin, owner, "Font", value);
                            }
                            break;
                        }
                        case "stringAsset":
                        {
                            if(AssetManager.getState().getString(value)==null){
                                throw new AssetMissingException(origin, owner, "String", value);
                            }
                            break;
                        }
                        case "language":
                        {
                            // A language argument ends validation at once: true when any string
                            // language equals the value, false otherwise, so arguments after it
                            // are not checked.
                            for(int i=0; i<AssetManager.getState().getStringLanguageCount(); i++){
                               String language = AssetManager.getState().getStringLanguage(i);
                               if(language.equals(value)){
                                   return true;
                               }
                            }
                            return false;
                        }
                    }
                }
            }
        }
        else if(targetType.equals("Screen")){
            // For a Screen target, targetName itself must name an existing screen.
            if(ScreenManager.getScreenByName(targetName)==null){
                throw new ScreenMissingException(origin, owner);
            }
        }
        else{
            // Any other type is treated as a widget: screenName must name a screen and targetName
            // a widget on it, checked in that order, before the same argument checks as for
            // Context.
            Screen scr = ScreenManager.getScreenByName(screenName);
            if(scr==null){
                throw new ScreenMissingException(origin, owner);
            }
            Widget wgt = scr.Widget().getWidgetByName(targetName);
            if(wgt==null){
                throw new WidgetMissingException(origin, owner);
            }
            
            for(DataNode argNode : argumentData.getChildren()){
                if(argNode.hasAttribute("meta")){
                    String meta = argNode.getAttribute("meta");
                    String value = argNode.getValue();
                    if(value!=null && value.isEmpty()){
                        continue;
                    }
                    switch(meta){
                        case "scheme":
                        {
                            if(SchemeManager.getScheme(value)==null){
                                throw new SchemeMissingException(origin, owner, value);
                            }
                            break;
                        }
                        case "imageAsset":
                        {
                            if(AssetManager.getState().getAssetByName(value)==null){
                                throw new AssetMissingException(origin, owner, "Image", value);
                            }
                            break;
                        }
                        case "fontAsset":
                        {
                            if(AssetManager.getState().getAssetByName(value)==null){
                                throw new AssetMissingException(origin, owner, "Font", value);
                            }
                            break;
                        }
                        case "stringAsset":
                        {
                            if(AssetManager.getState().getString(value)==null){
                                throw new AssetMissingException(origin, owner, "String", value);
                            }
                            break;
                        }
                        case "language":
                        {
                            for(int i=0; i<AssetManager.getState().getStringLanguageCount(); i++){
                               String language = AssetManager.getState().getStringLanguage(i);
                               if(language.equals(value)){
                                   return true;
                               }
                            }
                            return false;
                        }
                    }
                }
            }
        }
        // Reached when no check failed and no language argument ended the loop early.
        return true;
    }
    
    /**
     * The exceptions are inner classes, so toString reads screenName, actionName and targetName
     * from the action that threw them; only origin comes from the exception itself.
     */
    public class ScreenMissingException extends Exception {
        String owner;
        String origin;
        
        public ScreenMissingException(String origin, String owner){
            this.owner = owner;
            this.origin = origin;
        }
        
        @Override
        public String toString(){
            String outMsg = "Template action failed to validate for action: ";
            
            if(screenName!=null && !screenName.isEmpty()){
                outMsg += "Screen: " + screenName + " ";
            }
            
            if(origin!=null && !origin.isEmpty()){
                outMsg += "Origin: " + origin + " ";
            }
            
            if(actionName!=null && !actionName.isEmpty()){
                outMsg += "Action: " + actionName + " ";
            }

            // Example: screenName Main, origin null, actionName Show and targetName Home give
            // "Template action failed to validate for action: Screen: Main Action: Show - Target
            // screen "Home" does not exist."
            outMsg += "- Target screen \"" + targetName + "\" does not exist.";

            return outMsg;
        }
    }
    
    public class WidgetMissingException extends Exception {
        String owner;
        String origin;
        
        public WidgetMissingException(String origin, String owner){
            this.owner = owner;
            this.origin = origin;
        }
        
        @Override
        public String toString(){
            String outMsg = "Template action failed to validate. ";
            
            if(screenName!=null && !screenName.isEmpty()){
                outMsg += "Screen: " + screenName + " ";
            }
            
            if(origin!=null && !origin.isEmpty()){
                outMsg += "Origin: " + origin + " ";
            }
            
            if(actionName!=null && !actionName.isEmpty()){
                outMsg += "Action: " + actionName + " ";
            }

            // Same layout as the screen case, but without "for action:" after the lead sentence,
            // and naming the missing widget.
            outMsg += "- Target widget \"" + targetName + "\" does not exist.";

            return outMsg;
        }
    }
    
    public class SchemeMissingException extends Exception {
        String owner;
        String origin;
        /**
         * The argument value that failed the scheme lookup.
         */
        String scheme;
        
        public SchemeMissingException(String origin, String owner, String scheme){
            this.owner = owner;
            this.origin = origin;
            this.scheme = scheme;
        }
        
        @Override
        public String toString(){
            String outMsg = "Template action failed to validate. ";
            
            if(screenName!=null && !screenName.isEmpty()){
                outMsg += "Screen: " + screenName + " ";
            }
            
            if(origin!=null && !origin.isEmpty()){
                outMsg += "Origin: " + origin + " ";
            }
            
            if(actionName!=null && !actionName.isEmpty()){
                outMsg += "Action: " + actionName + " ";
            }

            // With screenName Main and actionName Show, a missing scheme Dark gives "Template
            // action failed to validate. Screen: Main Action: Show - Scheme "Dark" does not
            // exist."
            outMsg += "- Scheme \"" + scheme + "\" does not exist.";

            return outMsg;
        }
    }
    
    public class AssetMissingException extends Exception {
        String owner;
        String origin;
        /**
         * Image, Font or String, as passed by validate.
         */
        String assetType;
        String assetName;
        
        public AssetMissingException(String origin, String owner, String type, String assetName){
            this.owner = owner;
            this.origin = origin;
            assetType = type;
            this.assetName = assetName;
        }
        
        @Override
        public String toString(){
            String outMsg = "Template action failed to validate. ";
            
            if(screenName!=null && !screenName.isEmpty()){
                outMsg += "Screen: " + screenName + " ";
            }
            
            if(origin!=null && !origin.isEmpty()){
                outMsg += "Origin: " + origin + " ";
            }
            
            if(actionName!=null && !actionName.isEmpty()){
                outMsg += "Action: " + actionName + " ";
            }

            outMsg += "- " + assetType + " + Asset \"" + assetName + "\" does not exist.";

            return outMsg;
        }
    }
    
    @Override
    public void assetNameChanged(String oldName, String newName){
        // Skipped for Screen targets; for other types, each image or font argument whose value
        // equals oldName is set to newName, e.g. logo becomes logo2.
        if(!targetType.equals("Screen")){
            for(DataNode node : argumentData.getChildren()){
                if(node.hasAttribute("meta") && 
                        (node.getAttribute("meta").equals("imageAsset") || node.getAttribute("meta").equals("fontAsset"))){
                    if(node.getValue().equals(oldName)){
                        node.setValue(newName);
                    }
                }
            }
        }
    }
    
    @Override
    public void stringNameChanged(String oldName, String newName){
        // Same rule, for string-asset arguments.
        if(!targetType.equals("Screen")){
            for(DataNode node : argumentData.getChildren()){
                if(node.hasAttribute("meta") && node.getAttribute("meta").equals("stringAsset")){
                    if(node.getValue().equals(oldName)){
                        node.setValue(newName);
                    }
                }
            }
        }
    }
    
    @Override
    public void screenNameChanged(String oldName, String newName){
        // A matching Screen target is renamed first; otherwise screenName is updated, which also
        // applies to a Screen target whose name didn't match.
        if(targetType.equals("Screen") && targetName.equals(oldName)){
            targetName = newName;
        }
        else if(screenName != null && screenName.equals(oldName)){
            screenName = newName;
        }
    }
    
    @Override
    public void languageNameChanged(String oldName, String newName){
        // Only Context targets have their language arguments renamed.
        if(targetType.equals("Context")){
            for(DataNode node : argumentData.getChildren()){
                if(node.hasAttribute("meta") && node.getAttribute("meta").equals("language")){
                    if(node.getValue().equals(oldName)){
                        node.setValue(newName);
                    }
                }
            }
        }
    }
    
    @Override
    public void widgetNameChanged(String oldName, String newName){
        // Any non-Screen target, Context included, takes the new name when its targetName matches.
        if(!targetType.equals("Screen") && targetName.equals(oldName)){
            targetName = newName;
        }
    }
}

/*
 * Holds one event that links a source widget to a destination widget, with a message and an
 * action, plus an action code, image name and font name that are set separately. It only stores
 * and returns values, with no checks and no shared state.
 */
package com.microchip.mplab.modules.gdd.event;

import java.io.Serializable;

/**
 * Every field is a String or an int, so standard Java serialization can write each one.
 */
public class GolEvent implements Serializable {

    private String message;
    private String action;
    private String srcWidgetName;
    private String dstWidgetName;
    /**
     * Both ids start at 0, but the only constructor always overwrites them, so 0 appears only when
     * a caller passes it.
     */
    private int srcWidgetId = 0;
    private int dstWidgetId = 0;
    /**
     * The constructor does not set this, so it stays null until setActionCode is called.
     */
    private String actionCode;
    /**
     * Like fontName, this is null until its setter runs, so callers of the getter must handle
     * null.
     */
    private String imageName = null;
    private String fontName = null;

    public void setFontName(String fontName){
        this.fontName = fontName;
    }

    public void setImageName(String imageName){
        this.imageName = imageName;
    }

    public String getFontName(){
        return this.fontName;
    }

    public String getImageName(){
        return this.imageName;
    }

    /* Creates a new instance of GolEvent */
    public GolEvent(String sName, String dName, int sId, int dId, String message, String action) {
        this.message = message;
        this.action = action;
        this.srcWidgetName = sName;
        this.srcWidgetId = sId;
        this.dstWidgetName = dName;
        this.dstWidgetId = dId;
    }
    
    public int getDstWidgetId(){
        return this.dstWidgetId;
    }
    
    public String getDstWidgetName(){
        return this.dstWidgetName;
    }
    
    public int getSrcWidgetId(){
        return this.srcWidgetId;
    }
    
    public String getSrcWidgetName(){
        return this.srcWidgetName;
    }
    
    public String getAction(){
        return this.action;
    }
    
    public String getMessage(){
        return this.message;
    }
    
    public String getActionCode(){
        return this.actionCode;
    }
    
    public void setAction(String action){
        this.action = action;
    }
    
    public void setMessage(String message){
         this.message =  message;
    }
    
    public void setDstWidgetId(int dstWidgetId){
        this.dstWidgetId = dstWidgetId;
    }
    
    public void setDstWidgetName(String dstWidgetName){
        this.dstWidgetName = dstWidgetName;
    }
    
    public void setSrcWidgetId(int srcWidgetId){
        this.srcWidgetId = srcWidgetId;
    }
    
    public void setSrcWidgetName(String srcWidgetName){
        this.srcWidgetName = srcWidgetName;
    }
    
    public void setActionCode(String actionCode){
        this.actionCode = actionCode;
    }
}

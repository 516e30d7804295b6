/*
 * Holds the code-generation data for one event action read from XML: edit type, the function to
 * call, a redraw function with its macro argument, and the parallel params and dataTypes arrays
 * sized by paramCount. The arrays are stored and returned by reference, so writes into getParams()
 * change the stored entry.
 */
package com.microchip.libgol_events;

public class EventCodeParameters 
{
    /**
     * EventCodeFromXML does not set this field; it keys its map by the action text instead.
     */
    private String action;
    private String editType;
    private String functionName;
    private String drawFuncName;
    private String macro; 
    private int  paramCount;
    private String[] params;
    private String[] dataTypes;

    public String getAction() {
        return action;
    }

    public String[] getDataTypes() {
        return dataTypes;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDataTypes(String[] dataTypes) {
        this.dataTypes = dataTypes;
    }

    public EventCodeParameters() {
    }

    public String getEditType() {
        return editType;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getDrawFuncName() {
        return drawFuncName;
    }

   

    public int getParamCount() {
        return paramCount;
    }

    

    public String[] getParams() {
        return params;
    }

    public void setEditType(String editType) {
        this.editType = editType;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

  
    public void setParamCount(int paramCount) {
        this.paramCount = paramCount;
    }

  
    public void setParams(String[] params) {
        this.params = params;
    }

    /**
     * Package-private, unlike the other setters, so only classes in this package can set it.
     */
    void setDrawFuncName(String drawFuncName) {
        this.drawFuncName = drawFuncName;
    }

    public String getMacro() {
        return macro;
    }

    public void setMacro(String macro) {
        this.macro = macro;
    }
    
    
    
}

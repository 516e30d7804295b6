/*
 * Generates C source lines for GUI event actions described in an events XML file. The constructor
 * fixes the XML path, and parse has to load an object type before any add or generateEvent call
 * for that type, because every lookup goes through eventApiMap by object type and then action
 * text. generateEvent clears the shared actionCode buffer and dispatches on the value's data type,
 * or on the action text for screens. The chosen method appends a function call plus, when the XML
 * names one, a redraw call. The lines are then tab-indented and joined with newlines.
 */
package com.microchip.libgol_events;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventController {
    private EventCodeFromXML evt = null;
    /**
     * Maps object type to (action text to parameters), filled by parse; parsing the same type
     * again replaces its inner map.
     */
    private LinkedHashMap<String, Map<String,EventCodeParameters>> eventApiMap = null;

    /**
     * Generated lines for the current event; it stays null until resetActionCode runs, so add
     * methods called before that throw NullPointerException.
     */
    private List<String> actionCode = null;
    /**
     * Data types whose arguments getArgumentList writes as a C string literal, and in the next
     * list as a single-character literal.
     */
    private ArrayList<String> arrayDataTypesOfStringType;
    private ArrayList<String> arrayDataTypesOfCharType;
    private  final String eventXMLPath;
    
    private void InitializeDataTypeArrays(){
    arrayDataTypesOfStringType = new ArrayList<String>();
    arrayDataTypesOfStringType.add("GFX_XCHAR*");
    
    arrayDataTypesOfCharType = new ArrayList<String>();
    arrayDataTypesOfCharType.add("GFX_XCHAR");
    
    }
    
    public EventController(String templatePath){
        InitializeDataTypeArrays();
        eventApiMap = new LinkedHashMap<String, Map<String,EventCodeParameters>>();
        evt = new EventCodeFromXML();
        eventXMLPath = templatePath;
    }

    /**
     * Returns false only when loading throws, with the exception text added to errors. A wrong
     * root or unknown object adds a message but still returns true, and nothing is stored for that
     * object.
     */
    public boolean parse(String object, List<String> errors) {
        try{
            Map<String,EventCodeParameters> apiMap = evt.Load(eventXMLPath,object);
            if(apiMap == null){
                errors.add("Error loading Event handler actions and messages for: "+object);
            } else {
                eventApiMap.put(object, apiMap);
            }

            return true;
        } catch(Exception ex) {
            errors.add("Exception: "+ex.toString());
            return false;
        }
    }
    
  public void resetActionCode() {
     actionCode = new ArrayList<String>();
  }
  /**
   * Puts '\n' between lines with no trailing newline; for example, ["a();","b();"] gives
   * "a();\nb();", and an empty buffer gives "".
   */
  public String getActionCode() {
     String code = "";
     for(int i = 0; i < actionCode.size() ; i++ ) {
         code += actionCode.get(i);
         if(i<actionCode.size()-1) {
             code+='\n';
         }
     }
     return code;
  }
     /**
      * Returns the simple entries of the object's action_list, or null when loading throws or when
      * the root or object does not match.
      */
     public ArrayList<String> parseForActions(String obj) {
         try {
             return evt.loadActionsList(eventXMLPath, obj);
         } catch(Exception ex) {
             return null;
         }
     }
     /**
      * value serves as both the action key and the argument text. The first datatype also casts
      * the object in the redraw call, so the action needs at least one parameter or datatypes[0]
      * throws.
      */
     public void addActionForNormalEvent(String objectName,String objectType, String value) {
         String functionName = getFuntionName(objectType, value);
         String[] params = getParams(objectType, value);
         String[] datatypes = getDataTypes(objectType, value);

         String code = functionName;
         code+="(";
         code+= getArgumentList(objectName,params,datatypes,value);
         code+= ");";
         actionCode.add(code);
         appendDrawFunctionIfRequired(objectName,objectType,value, datatypes[0]);
     }

    /**
     * The action is looked up by title, while value supplies the argument text.
     */
    public void addActionForSpinnerEvent(String objectName, String objectType, String title, String value) {

        String functionName = getFuntionName(objectType, title);
        String[] params = getParams(objectType, title);
        String[] datatypes = getDataTypes(objectType, title);

        String code = functionName;
        code+="(";
        code+= getArgumentList(objectName,params,datatypes,value);
        code+= ");";
        actionCode.add(code);
        appendDrawFunctionIfRequired(objectName, objectType,title,datatypes[0]);
    }
    
     /**
      * Built the same way as addActionForSpinnerEvent: lookup by title, with value as the
      * argument.
      */
     public void addActionForIntItem(String objectName, String objectType, String title, String value) {
        String functionName = getFuntionName(objectType, title);
        String[] params = getParams(objectType, title);
        String[] datatypes = getDataTypes(objectType, title);

        String code = functionName;
        code+="(";
        code+= getArgumentList(objectName,params,datatypes,value);
        code+= ");";
        actionCode.add(code);
        appendDrawFunctionIfRequired(objectName, objectType,title,datatypes[0]);
    }
    /**
     * Throws NullPointerException when the object type was never parsed or the key has no action.
     * getEditType returns null for an unknown key, but it also throws for an unparsed type.
     */
    public String getFuntionName(String objectType, String key) {
        Map<String,EventCodeParameters> apiMap = eventApiMap.get(objectType);
        EventCodeParameters eventCode = apiMap.get(key);
        return eventCode.getFunctionName();
    }

    public String getEditType(String objectType, String key) {
        Map<String,EventCodeParameters> apiMap = eventApiMap.get(objectType);
        EventCodeParameters eventCode = apiMap.get(key);
        if(eventCode == null) return null;
        return eventCode.getEditType();
    }

    public String[] getParams(String objectType, String key) {
        Map<String,EventCodeParameters> apiMap = eventApiMap.get(objectType);
        EventCodeParameters eventCode = apiMap.get(key);
        return eventCode.getParams();
    }

    public String[] getDataTypes(String objectType, String key) {
        Map<String,EventCodeParameters> apiMap = eventApiMap.get(objectType);
        EventCodeParameters eventCode = apiMap.get(key);
        return eventCode.getDataTypes();
    }

    /**
     * The first argument is params[0] cast to dataTypes[0], replaced by an object lookup on
     * objectName when that parameter name contains "pobj" in any case. For example, params
     * {pObj,pText}, types {T*,GFX_XCHAR*}, objectName B1 and value Hi give
     * ((T*)(GFX_GOL_ObjectFind(GFX_INDEX_0, B1))), (GFX_XCHAR*)"Hi".
     */
    String getArgumentList(String objectName, String[] params, String[] dataTypes, String value) {
        String argumentList = null;
        int paramLength = params.length;
        argumentList = "(";
        argumentList+="("+dataTypes[0]+")";
        if(params[0].toLowerCase().contains("pobj")) {
            argumentList+="(GFX_GOL_ObjectFind(GFX_INDEX_0, " + objectName + "))";
        }else {
            argumentList+=params[0];
        }
        argumentList+=")";
        if(paramLength>1)
        {
            for(int i = 1 ; i<paramLength ; i++) {
                argumentList+=getCommaSeparatorInArgument();
                // A datatype made only of spaces skips the cast here but is not equal to "", so it
                // still takes the raw-value branch below.
                if(!dataTypes[i].trim().isEmpty()) {
                    argumentList+="("+dataTypes[i] +")";
                }
                // An empty value becomes a placeholder so string and char arguments are never
                // empty, and charAt(0) below always has a character to read.
                if(value.isEmpty()) {
                    value = "<Enter Text>";
                }
                // The value is quoted for GFX_XCHAR*, reduced to its first character in single
                // quotes for GFX_XCHAR, and written raw for any other non-empty type. When the
                // datatype is "", params[1] is written instead.
                if(arrayDataTypesOfStringType.contains(dataTypes[i]))
                    argumentList += "\"" + value + "\"";
                else if(arrayDataTypesOfCharType.contains(dataTypes[i]))
                    argumentList += "\'" + value.charAt(0) + "\'";
                else if(!dataTypes[i].equals("")){
                    argumentList += value;
                }
                else {
                    argumentList +=params[1];
                }
            }
        }
        return argumentList;
    }

    private String getCommaSeparatorInArgument() {
        return ", ";
    }

    /**
     * Adds a second line calling the action's drawfunc with the cast object and the macro, unless
     * drawfunc is exactly "none". For example, drawfunc Redraw, macro M, type T* and object B1
     * give Redraw(((T*)(GFX_GOL_ObjectFind(GFX_INDEX_0, B1))), M);.
     */
    private void appendDrawFunctionIfRequired(String objectID, String objectType, String title, String dataType) {
        String drawFuncName = getDrawFuncName(objectType, title);
        String macro = getMacro(objectType, title);
        if(!drawFuncName.equals("none")) {
            String objectName = "(GFX_GOL_ObjectFind(GFX_INDEX_0, " + objectID + "))";
            String code = drawFuncName;
            code+="(";
            code += "(";
            code +="(" + dataType+ ")" + objectName ;
            code+=")";
            code+=getCommaSeparatorInArgument();
            code+=macro;
            code+=");";
            actionCode.add(code);
        }
    }

    public String getDrawFuncName( String objectType, String key) {
        Map<String,EventCodeParameters> apiMap = eventApiMap.get(objectType);
        EventCodeParameters eventCode = apiMap.get(key);
        return eventCode.getDrawFuncName();
    }
    public String getMacro(String objectType, String key) {
         Map<String,EventCodeParameters> apiMap = eventApiMap.get(objectType);
        EventCodeParameters eventCode = apiMap.get(key);
        return eventCode.getMacro();
    }

    /**
     * Writes into the array held by the parsed EventCodeParameters, so later lookups of this
     * action see these values; the action needs at least two parameters. The whole value is
     * wrapped in single quotes, unlike getArgumentList, which keeps only the first character.
     */
    public void addActionForCharItem(String objectName, String objectType, String title, String value) {
          String functionName = getFuntionName(objectType, title);
        String[] params = getParams(objectType, title);
        String[] datatypes = getDataTypes(objectType, title);
        params[0] = "(GFX_GOL_ObjectFind(GFX_INDEX_0, " + objectName + "))";
        params[1] = "\'"+ value + "\'" ;
         String code = functionName;
        code+="(";
        code+="(";
        code +="(" + datatypes[0]+ ")" + params[0] ;
        code+=")";
        code+=getCommaSeparatorInArgument();
        code +="(" + datatypes[1]+ ")" + params[1];
        code+=");";
        actionCode.add(code);
         appendDrawFunctionIfRequired(objectName,objectType,title, datatypes[0]);
    }

    public void addActionForTextItem(String objectName, String objectType, String title, String value) {
         String functionName = getFuntionName(objectType, title);
        String[] params = getParams(objectType, title);
        String[] datatypes = getDataTypes(objectType, title);
        params[0] = "(GFX_GOL_ObjectFind(GFX_INDEX_0, " + objectName + "))";
        // Datatypes containing WORD take the value as a bare expression; all others get it quoted
        // as a string literal.
        if(datatypes[1].contains("WORD")) {
            params[1] = value;
        } else {
             params[1] = "\"" + value + "\"";
        }
        String code = functionName;
        code+="(";
        code+="(";
        code +="(" + datatypes[0]+ ")" + params[0] ;
        code+=")";
        code+=getCommaSeparatorInArgument();
        code +="(" + datatypes[1]+ ")" + params[1];
        code+=");";
        actionCode.add(code);
         appendDrawFunctionIfRequired(objectName,objectType,title, datatypes[0]);
    }

    public void addActionForResourceItem(String objectName, String objectType, String title, String value) {
        String functionName = getFuntionName(objectType, title);
        String[] params = getParams(objectType, title);
        String[] datatypes = getDataTypes(objectType, title);
        params[0] = "(GFX_GOL_ObjectFind(GFX_INDEX_0, " + objectName + "))";
        // The argument is the address of a symbol named after the file. With "/" as the file
        // separator, removeExtension("img/logo.png") gives "logo", so the argument becomes &logo.
        params[1] = "&" + removeExtension(value);
       
        String code = functionName;
        code+="(";
        code +="(";
        code +="(" + datatypes[0]+ ")" + params[0] ;
        code+=")";
        code +=getCommaSeparatorInArgument();
        code +="(" + datatypes[1]+ ")" + params[1];
        code+=");";
        actionCode.add(code);
         appendDrawFunctionIfRequired(objectName,objectType,title, datatypes[0]);
    }

   public void addActionForTextAlignment(String objectName, String objectType, String title, String value) {
         String functionName = getFuntionName(objectType, title);
        String[] params = getParams(objectType, title);
        String[] datatypes = getDataTypes(objectType, title);
        
        params[0] = "(GFX_GOL_ObjectFind(GFX_INDEX_0, " + objectName + "))";
        // A value outside these labels leaves params[1] as the parameter name read from the XML,
        // and that name is emitted as the argument.
        switch(value) {
            case "Top Left":
                params[1] = "GFX_ALIGN_LEFT | GFX_ALIGN_TOP";
                break;
            case "Top Center":
                params[1] = "GFX_ALIGN_TOP | GFX_ALIGN_HCENTER";
                break;
            case "Top Right":
                params[1] = "GFX_ALIGN_TOP | GFX_ALIGN_RIGHT";
                break;
            case "Left Center":
                params[1] = "GFX_ALIGN_LEFT | GFX_ALIGN_VCENTER";
                break;
            case "Center":
                params[1] = "GFX_ALIGN_VCENTER | GFX_ALIGN_HCENTER";
                break;
            case "Right Center":
                params[1] = "GFX_ALIGN_RIGHT | GFX_ALIGN_VCENTER";
                break;
            case "Bottom Left":
                params[1] = "GFX_ALIGN_BOTTOM | GFX_ALIGN_LEFT";
                break;
            case "Bottom Center":
                params[1] = "GFX_ALIGN_BOTTOM | GFX_ALIGN_HCENTER";
                break;
            case "Bottom Right":
                params[1] = "GFX_ALIGN_BOTTOM | GFX_ALIGN_RIGHT";
                break;
            case "Left":
                params[1] = "GFX_ALIGN_LEFT";
                break;
            case "Right":
                params[1] = "GFX_ALIGN_RIGHT";
                break;
        }

        String code = functionName;
        code+="(";
        code+="(";
        code +="(" + datatypes[0]+ ")" + params[0] ;
        code+=")";
        code+=getCommaSeparatorInArgument();
        code +="(" + datatypes[1]+ ")" + params[1];
        code+=");";
        actionCode.add(code);
        appendDrawFunctionIfRequired(objectName,objectType,title, datatypes[0]);
    }

   /**
    * Drops everything up to the last platform file separator, then the last dot and what follows
    * it. "a.b.c" gives "a.b", a name without a dot comes back whole, ".rc" gives "", and null
    * gives null.
    */
   public static String removeExtension(String s) {

        String separator = System.getProperty("file.separator");
        String filename;

        // Remove the path upto the filename.
        if (s == null) return null;
        int lastSeparatorIndex = s.lastIndexOf(separator);
        if (lastSeparatorIndex == -1) {
            filename = s;
        } else {
            filename = s.substring(lastSeparatorIndex + 1);
        }

        // Remove the extension.
        int extensionIndex = filename.lastIndexOf(".");
        if (extensionIndex == -1)
            return filename;

        return filename.substring(0, extensionIndex);
    }

    /**
     * value is emitted verbatim as the screen-change argument; generateEvent passes the target
     * name here.
     */
    public void  addActionForScreenNavigation(String value) {
      actionCode.add("GFX_HGC_ChangeScreen(" +value + ");");
    }

    /**
     * Any status other than exactly "On", including a differently cased one, produces the
     * backlight-off call.
     */
    public void  addActionForScreenOnOff(String status) {
        if(status.equals("On"))
        actionCode.add("DisplayBacklightOn();");
        else
        actionCode.add("DisplayBacklightOff();");
    }

    /**
     * Non-screen targets are handled by datatype: image and font share the resource path, and an
     * unknown datatype falls back to addActionForNormalEvent, which uses actionText as the
     * argument and ignores data. Screen targets recognise three action texts; any other leaves the
     * buffer empty and returns "". A zero or negative indent adds no tabs.
     */
    public String generateEvent(String targetName, String targetType,boolean targetIsScreen,  String actionText, String datatype, String data, int indent) {
        resetActionCode();

        if(!targetIsScreen) {
            switch(datatype) {
            case "text":
                    addActionForTextItem(targetName, targetType, actionText, data);
                    break;
            case "image":
                    addActionForResourceItem(targetName, targetType, actionText, data);
                    break;
            case "font":
                     addActionForResourceItem(targetName, targetType, actionText, data);
                     break;
            case "number":
                    addActionForSpinnerEvent(targetName, targetType, actionText, data);
                    break;
            case "char":
                     addActionForCharItem(targetName, targetType, actionText, data);
                     break;
            case "int":
                    addActionForIntItem(targetName, targetType, actionText, data);
                    break;
             case "align":
                     addActionForTextAlignment(targetName, targetType, actionText, data);
                     break;
             default:
                   addActionForNormalEvent(targetName, targetType, actionText);
                   break;
            }
        }
        else {
            switch(actionText) {
            case "Activate Screen":
                    addActionForScreenNavigation(targetName);
                    break;
            case "Enable Display":
                        addActionForScreenOnOff("On");
                        break;
            case "Disable Display":
                        addActionForScreenOnOff("Off");
                        break;
            }
        }
        String indentPrefix = "";
        for(int i = 0 ; i < indent ; i++)
            indentPrefix+= '\t';
        // Indenting each line after generation keeps the action call and its redraw call aligned
        // at the same depth.
        for(int i = 0 ; i < actionCode.size() ; i++) {
          String line = actionCode.get(i);
          actionCode.set(i, indentPrefix+line);
        }
        return getActionCode();
    }
}

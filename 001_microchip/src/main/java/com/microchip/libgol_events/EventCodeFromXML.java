/*
 * Reads an XML description of GUI object events, whose root element must be named Events, and
 * turns it into lookup data for code generation. Load parses the file, checks the root with
 * checkRoot, and passes the document to getCodeGeneration. That method takes the first element
 * named after the requested object type and builds one EventCodeParameters for each nested action
 * element, keyed by the action's text attribute in document order. loadActionsList parses the same
 * kind of file separately and returns the text of the simple children of that object's first
 * action_list. Both entry points record the file's parent directory and return null when the root
 * or the object element does not match.
 */
package com.microchip.libgol_events;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EventCodeFromXML {

    /**
     * Parent directory of the most recently parsed file with "/" appended, overwritten by each
     * loadActionsList or Load call and null before the first one.
     */
    private String homeDirectory;
    /**
     * Receives every EventCodeParameters built by getCodeGeneration across all Load calls on this
     * instance; nothing shown clears it, so repeated loads append to it.
     */
    private ArrayList<EventCodeParameters> eventCodeArray = new ArrayList<EventCodeParameters>();
    /**
     * Result of loadActionsList; it is replaced with a fresh list only when an action_list with
     * children is found, otherwise the list left by an earlier call, empty at first, is returned
     * again.
     */
    private ArrayList<String> nodeValueList = new ArrayList<String>();

    public EventCodeFromXML() {

        homeDirectory = null;
    }
    /**
     * Tag and attribute names used to walk the events XML; PARAM's text is used as a prefix, so
     * the first parameter lives in an element named param1.
     */
    public enum EventNode
    {
        ROOT("Events"), EDITTYPE("edittype"), FUNCTION("function"),DRAWFUNC("drawfunc"), MACRO("macro"),PARAM("param"), TEXT("text"), DATATYPE("datatype"), PARAMCOUNT("paramcount"), EVENTNODE("event"), ACTION("action");
          private String nodeText;

        private EventNode(String nodeText) {
            this.nodeText = nodeText;
        }

        public String getNodeText() {
            return nodeText;
        }

    }
    /**
     * Exact, case-sensitive comparison, so a root named "events" is rejected.
     */
    public boolean checkRoot(String root) {
        if (!root.equals(EventNode.ROOT.getNodeText())) {
            return false;
        }
        return true;
    }

     /**
      * Returns null when the root is not Events or no element carries the object's name. Only the
      * first such element is used, and only the children of its first action_list that are
      * elements with exactly one child node contribute their text. For example, in
      * <action_list><a>Show</a><b/></action_list>, a yields "Show" while b, which has no children,
      * is skipped.
      */
     public ArrayList<String> loadActionsList(String fileName,String object) throws Exception {
        File file = new File(fileName);
        homeDirectory = file.getParent() + "/";
        DocumentBuilderFactory docBuildFactory = DocumentBuilderFactory.newInstance();
        // Stops the parser built below from loading external general and parameter entities.
        docBuildFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        docBuildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder docBuilder = docBuildFactory.newDocumentBuilder();
        Document doc = docBuilder.parse(file);
        // Merges adjacent text nodes so a plain-text element has a single text child, which the
        // one-child test and the item(0) reads depend on.
        doc.getDocumentElement().normalize();

        String root = doc.getDocumentElement().getNodeName();
     
        if (!checkRoot(root)) {
            return null;
        }
        
        // Matches the object name at any depth; only the first match in document order is used.
        NodeList _nodeList =doc.getElementsByTagName(object);
        if (_nodeList.getLength()==0)
        {
            return null;
        }
        Node node =_nodeList.item(0);
        if(node.getNodeType() == Node.ELEMENT_NODE){
            Element objActions = (Element) node;
            NodeList objActionsList = objActions.getElementsByTagName("action_list");
            // item(0) is null when the object has no "action_list", and the list is then returned
            // as it stands.
            if(objActionsList.item(0) != null && objActionsList.item(0).getNodeType()== Node.ELEMENT_NODE){
                Node nodeIterator = objActionsList.item(0);
                
                if(nodeIterator.hasChildNodes()){

                    NodeList nodeList=nodeIterator.getChildNodes();
                    nodeValueList = new ArrayList<String>();
                    for (int j = 0; j < nodeList.getLength(); j++) {

                        if (nodeList.item(j).getNodeType() == Node.ELEMENT_NODE) {
                            NodeList parentlist = nodeList.item(j).getChildNodes();
                            // Elements with nested markup or mixed content have more than one
                            // child and are skipped; empty elements have none and are skipped as
                            // well.
                            if (parentlist.getLength() == 1) {
                                
                                // getNodeValue() is null for element nodes, so the text content is read instead
                                String sTextContent = nodeList.item(j).getTextContent();

                                nodeValueList.add(sTextContent);
                                

                            }
                        }

                    }
                   
                }
            }

        }
       
        return nodeValueList;

    }

    
    
    /**
     * Parses the file the same way as loadActionsList and returns null for a root other than
     * Events; file and parser errors propagate as exceptions.
     */
    public Map<String, EventCodeParameters> Load(String fileName,String object) throws Exception {
        File file = new File(fileName);
        homeDirectory = file.getParent() + "/";
        DocumentBuilderFactory docBuildFactory = DocumentBuilderFactory.newInstance();
        docBuildFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        docBuildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder docBuilder = docBuildFactory.newDocumentBuilder();
        Document doc = docBuilder.parse(file);
        doc.getDocumentElement().normalize();

        String root = doc.getDocumentElement().getNodeName();
        
        
        if (!checkRoot(root)) {
            return null;
        }
        
       
        return getCodeGeneration(doc,object);

    }

    /**
     * Returns null when no element has the object's name. Each action element at any depth below
     * the first match becomes one entry keyed by its text attribute. A later action with the same
     * text replaces the earlier map value but keeps the original position in the LinkedHashMap,
     * while both entries are still added to eventCodeArray.
     */
    private Map<String, EventCodeParameters> getCodeGeneration(Document doc,String object) {
         LinkedHashMap<String, EventCodeParameters> apiMap = new LinkedHashMap<String, EventCodeParameters>();
         NodeList nodeList= doc.getElementsByTagName(object);
         if(nodeList.getLength()==0)
         {
             return null;
         }
         Node node =nodeList.item(0);
         if (node.getNodeType() == Node.ELEMENT_NODE) {

            Element actions = (Element) node;
            NodeList actionList = actions.getElementsByTagName(EventNode.ACTION.getNodeText());
           
            
            for (int i = 0; i < actionList.getLength(); i++) {

                Node actionNode = actionList.item(i);
                if (actionNode.getNodeType() == Node.ELEMENT_NODE) {

                    Element firstElement = (Element) actionNode;
                   // The getters below expect their tag to exist with text as its first child; a
                   // missing or empty edittype, function, drawfunc, paramcount or paramN element
                   // raises a NullPointerException that Load passes on.
                   String actionText= getAction(firstElement);
                   String editType = getEditType(firstElement);
                    String functionName = getFunctionName(firstElement);
                    String drawFuncName = getDrawFuncName(firstElement);
                    String macro = getMacro(firstElement);
                    // paramcount sizes both arrays. A count of 0 gives empty arrays, and a
                    // negative count makes the array allocation throw NegativeArraySizeException.
                    int   paramCount = getParamList(firstElement);
                    String[] params = new String[paramCount];
                    String[] dataTypes = new String[paramCount];
                    
                    for(int index = 0; index< paramCount; index++) {
                        // Parameter elements are numbered from 1, so index 0 reads param1 and
                        // index 1 reads param2.
                        params[index] = getParameters(firstElement, index+1);
                        dataTypes[index] = getDataType(firstElement, index+1);
                    }
                    EventCodeParameters eventCode = new EventCodeParameters();
                    eventCode.setEditType(editType);
                    eventCode.setFunctionName(functionName);
                    eventCode.setDrawFuncName(drawFuncName);
                    eventCode.setMacro(macro);
                    eventCode.setParamCount(paramCount);
                    eventCode.setParams(params);
                    eventCode.setDataTypes(dataTypes);
                    eventCodeArray.add(eventCode);
                    apiMap.put(actionText,eventCode);

                }
            }

       
         }
        return apiMap;
    }

    private String getEditType(Element startElement) {
        NodeList editTypeList = startElement.getElementsByTagName(EventNode.EDITTYPE.getNodeText());
        Element labelElement = (Element)editTypeList.item(0);
        NodeList editor = labelElement.getChildNodes();
        return editor.item(0).getNodeValue();
    }
    
    private String getFunctionName(Element startElement){
        NodeList functionList = startElement.getElementsByTagName(EventNode.FUNCTION.getNodeText());
        Element functionElement = (Element)functionList.item(0);
        NodeList functionLabel = functionElement.getChildNodes();
        return functionLabel.item(0).getNodeValue();
    }

    private  String getDrawFuncName(Element startElement) {
        NodeList functionList = startElement.getElementsByTagName(EventNode.DRAWFUNC.getNodeText());
        Element functionElement = (Element)functionList.item(0);
        NodeList functionLabel = functionElement.getChildNodes();
        return functionLabel.item(0).getNodeValue();
        
    }
    
    /**
     * Integer.valueOf rejects surrounding whitespace and non-digits with NumberFormatException;
     * the text "2" gives 2.
     */
    private int getParamList(Element startElement) {
        NodeList labelList = startElement.getElementsByTagName(EventNode.PARAMCOUNT.getNodeText());
        Element labelElement = (Element)labelList.item(0);
        NodeList label = labelElement.getChildNodes();
        String sParamCount=label.item(0).getNodeValue();
        int paramCount= Integer.valueOf(sParamCount);
        return paramCount;
    }
    
    /**
     * The key is built by concatenation, so index 2 searches for "param2" anywhere inside the
     * action, and the first match in document order wins.
     */
    private String getParameters(Element startElement, int paramIndex){
        String key = EventNode.PARAM.getNodeText()+ paramIndex;
        NodeList labelList = startElement.getElementsByTagName(key);
        Element labelElement = (Element)labelList.item(0);
        NodeList label = labelElement.getChildNodes();
        return label.item(0).getNodeValue();
    }

    /**
     * Reads the datatype attribute of the same paramN element; DOM getAttribute returns "" when it
     * is absent, and EventController treats "" as "no cast".
     */
    private String getDataType(Element startElement, int paramIndex){
        String key = EventNode.PARAM.getNodeText()+ paramIndex;
        NodeList labelList = startElement.getElementsByTagName(key);
        Element labelElement = (Element)labelList.item(0);
        return labelElement.getAttribute(EventNode.DATATYPE.getNodeText());
    }

    /**
     * The macro is an attribute of the drawfunc element rather than a tag of its own, so it is ""
     * when drawfunc has no macro attribute.
     */
    private String getMacro(Element startElement) {
       String key = EventNode.DRAWFUNC.getNodeText();
        NodeList labelList = startElement.getElementsByTagName(key);
        Element labelElement = (Element)labelList.item(0);
        return labelElement.getAttribute(EventNode.MACRO.getNodeText());
    }
      /**
       * The resulting map key is "" when the action has no text attribute.
       */
      private String getAction(Element firstElement) {
         return firstElement.getAttribute(EventNode.TEXT.getNodeText());
    }
     
}

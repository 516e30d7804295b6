/*
 * Loads an XML file into a DOM and flattens the first element with a given tag into
 * insertion-ordered maps of child text or attributes. Each public entry point runs the same
 * private sequence. First initialize parses the file, then selectNodes finds matching elements and
 * resets the shared list state, and last parse or the attribute loop reads only the first match.
 * Results live in fields that the next call overwrites, so read the getters right after the
 * generate call they belong to.
 */
package com.microchip.mplab.modules.gdd.controller;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ParsingXml {

    private ArrayList<String> nodeValueList;
    private ArrayList<String> contentValue;
    private Map<String, List<String>> widgetPropertyMap;
    private Map<String, String> schemeMap;
    private Map<String, String> attributeMap;
    private Document document;
    private DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
    private DocumentBuilder docBuilder;
    private String errorMessage;
    private NodeList currentNodeList;
    private int listCount;
    private int currentIteratorCount;
    private Node nodeIterator;

    /** Creates a new instance of ParsingXml */
    public ParsingXml() {
        docFactory.setIgnoringComments(true);
        docFactory.setNamespaceAware(true);
        docFactory.setValidating(false);
        // never resolve external entities or DTDs
        try {
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException ex) {
            errorMessage = ex.getMessage();
        }
    }

    /**
     * Builds a fresh DocumentBuilder on each call and clears document first. A failed parse
     * therefore cannot leave the previous file's tree in place. Returns false for a null file or
     * any caught parse failure.
     */
    private boolean initialize(File fName) {
        document = null;
        try {
            docBuilder = docFactory.newDocumentBuilder();
            if (docBuilder == null || fName == null) {
                return false;
            }
            document = docBuilder.parse(fName);
        } catch (ParserConfigurationException pce) {
            errorMessage = pce.getMessage();
        } catch (SAXException pce) {
            errorMessage = pce.getMessage();
        } catch (IOException pce) {
            errorMessage = pce.getMessage();
        }
        if (document == null) {
            return false;
        }
        nodeValueList = new ArrayList<String>();
        return true;
    }

    /**
     * Finds every element with the tag in document order and rewinds currentIteratorCount to the
     * first match. Starting a new contentValue list drops text collected by an earlier call.
     * Returns true only when at least one match exists.
     */
    private boolean selectNodes(String nodeName) {
        contentValue = new ArrayList<String>();
        nodeValueList.clear();
        currentNodeList = document.getElementsByTagName(nodeName);
        listCount = currentNodeList.getLength();
        try {
            currentIteratorCount = 0;
        } catch (DOMException ex) {
            errorMessage = ex.getMessage();
        }
        if (listCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * A child element with exactly one DOM child node counts as a text leaf. Otherwise each
     * grandchild element is read: a one-node grandchild adds its text plus a name-to-text entry in
     * schemeMap, while a deeper grandchild adds the text of each of its child nodes, whitespace
     * text included. For example, <w><a>1</a><b>2</b></w> with no whitespace yields w -> [1, 2]
     * and schemeMap a -> 1, b -> 2.
     */
    private void parse() {
        // Both maps are rebuilt only when parse runs, so a generateMap call that fails earlier
        // leaves the previous maps, or null, in the getters.
        widgetPropertyMap = new LinkedHashMap<String, List<String>>();
        schemeMap = new LinkedHashMap<String, String>();
        if (currentNodeList.item(currentIteratorCount).getNodeType() == Node.ELEMENT_NODE) {
            nodeIterator = currentNodeList.item(currentIteratorCount);
            if (nodeIterator.hasChildNodes()) {
                NodeList nodeList = nodeIterator.getChildNodes();
                for (int j = 0; j < nodeList.getLength(); j++) {
                    if (nodeList.item(j).getNodeType() == Node.ELEMENT_NODE) {
                        nodeValueList = new ArrayList<String>();
                        NodeList parentlist = nodeList.item(j).getChildNodes();
                        // A single nested element written without surrounding whitespace also
                        // lands here, so its text is flattened into one string instead of split by
                        // name.
                        if (parentlist.getLength() == 1) {
                            String sTextContent = nodeList.item(j).getTextContent();
                            nodeValueList.add(sTextContent);
                            contentValue.add(sTextContent);
                        } else {
                            for (int i = 0; i < parentlist.getLength(); i++) {
                                if (parentlist.item(i).getNodeType() == Node.ELEMENT_NODE) {
                                    NodeList childlist = parentlist.item(i).getChildNodes();
                                    if (childlist.getLength() == 1) {
                                        String Content = parentlist.item(i).getTextContent();
                                        nodeValueList.add(Content);
                                        schemeMap.put(parentlist.item(i).getNodeName(), Content);

                                    } else {
                                        for (int k = 0; k < childlist.getLength(); k++) {
                                            nodeValueList.add(childlist.item(k).getTextContent());
                                        }
                                    }
                                }
                            }
                        }
                        // Same-named children overwrite each other, and the map keeps the first
                        // key position but the last list. An empty child element arrives here with
                        // an empty list.
                        widgetPropertyMap.put(nodeList.item(j).getNodeName(), nodeValueList);
                    }
                }
            }
        }
    }

    public void generateMap(String xmlfile, String golProperty) {
        if (initialize(new File(xmlfile))) {
            if (selectNodes(golProperty)) {
                parse();
            }
        }
    }

    /**
     * The map is created before parsing, so a missing file or absent tag leaves the getter
     * returning an empty map, not null. Keys are qualified attribute names.
     */
    public void generateAttributeMap(String xmlFileName, String nodeName) {
        attributeMap = new LinkedHashMap<String, String>();
        if (initialize(new File(xmlFileName))) {
            if (selectNodes(nodeName)) {
                if (currentNodeList.item(currentIteratorCount).getNodeType() == Node.ELEMENT_NODE) {
                    nodeIterator = currentNodeList.item(currentIteratorCount);
                    if (nodeIterator.hasAttributes()) {
                        NamedNodeMap attributeList = nodeIterator.getAttributes();
                        for (int i = 0; i < attributeList.getLength(); i++) {
                            Attr attribute = (Attr) attributeList.item(i);
                            String attributeName = attribute.getName();
                            String attributeValue = attribute.getValue();
                            attributeMap.put(attributeName, attributeValue);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the live list that parse appends to; the next selectNodes swaps in a new list, so an
     * earlier reference keeps its old contents.
     */
    public ArrayList<String> getStringToWrite() {
        return contentValue;
    }

    public Map<String, List<String>> getWidgetPropertyMap() {
        return this.widgetPropertyMap;
    }

    public Map<String, String> getSchemeMap() {
        return this.schemeMap;
    }

    public Map<String, String> getAttribteMap() {
        return this.attributeMap;
    }

    /**
     * Also replaces document and resets contentValue, just as the generate methods do.
     */
    public boolean checkElement(String xmlfile, String golProperty) {
        boolean check = false;
        if (initialize(new File(xmlfile))) {
            check = selectNodes(golProperty);
        }
        return check;
    }
}

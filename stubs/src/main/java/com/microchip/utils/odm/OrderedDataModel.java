// Stands in for the maker's support library (com.microchip.utils.odm): a document of DataNodes kept
// in an XML file. Each node is one element (tag = name, attributes, text = value, children in order);
// the categories are the children of the root element.
package com.microchip.utils.odm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.stream.XMLOutputFactory;

public class OrderedDataModel
{
    public static class LoadResult
    {
        public enum Reason { DoesNotExist }

        public boolean result;
        public Reason reason;
        public String msg;

        public LoadResult(boolean result)
        {
            this.result = result;
        }
    }

    private DataNode root;
    private File file;

    /** An empty model with no file yet; see saveAs. */
    public OrderedDataModel()
    {
        this("Configuration", null);
    }

    /** Names the root and the file; nothing is read until load(). */
    public OrderedDataModel(String name, String path)
    {
        root = new DataNode(name);
        file = path == null ? null : new File(path);
    }

    public DataNode getRootNode() { return root; }

    /** The folder that holds the file. */
    public String getPath()
    {
        return file == null ? null : file.getAbsoluteFile().getParent();
    }

    public DataNode getCategory(String name)
    {
        return root.getFirstChildByName(name);
    }

    /** Gets or creates the category; with clear, an existing one is emptied so it can be written anew. */
    public DataNode addCategory(String name, boolean clear)
    {
        DataNode cat = getCategory(name);
        if (cat == null)
        {
            cat = new DataNode(name);
            root.addChild(cat);
        }
        else if (clear)
        {
            cat.children.clear();
            cat.attributes.clear();
            cat.setValue(null);
        }
        return cat;
    }

    public void removeCategory(String name)
    {
        root.children.removeIf(n -> n.getName().equals(name));
    }

    /** Replaces the tree with the contents of the file; throws if it cannot be read or parsed. */
    public LoadResult load() throws Exception
    {
        XMLInputFactory f = XMLInputFactory.newInstance();
        f.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        f.setProperty(XMLInputFactory.IS_COALESCING, true);
        try (InputStream in = new FileInputStream(file))
        {
            XMLStreamReader r = f.createXMLStreamReader(in);
            Deque<DataNode> nodes = new ArrayDeque<>();
            Deque<StringBuilder> texts = new ArrayDeque<>();
            while (r.hasNext())
            {
                switch (r.next())
                {
                    case XMLStreamConstants.START_ELEMENT:
                        DataNode n = new DataNode(r.getLocalName());
                        for (int i = 0; i < r.getAttributeCount(); i++)
                            n.setAttribute(r.getAttributeLocalName(i), r.getAttributeValue(i));
                        if (nodes.isEmpty())
                            root = n;
                        else
                            nodes.peek().addChild(n);
                        nodes.push(n);
                        texts.push(new StringBuilder());
                        break;
                    case XMLStreamConstants.CHARACTERS:
                    case XMLStreamConstants.CDATA:
                        if (!texts.isEmpty())
                            texts.peek().append(r.getText());
                        break;
                    case XMLStreamConstants.END_ELEMENT:
                        DataNode e = nodes.pop();
                        String text = texts.pop().toString();
                        // Between child elements the text is only the layout written by save.
                        if (e.getChildCount() == 0)
                            e.setValue(text);
                        else if (!text.trim().isEmpty())
                            e.setValue(text.trim());
                        break;
                }
            }
            r.close();
        }
        return new LoadResult(true);
    }

    public void save() throws Exception
    {
        write(file);
    }

    /** Writes to the given file, which becomes the file of this model. */
    public void saveAs(File file) throws Exception
    {
        write(file);
        this.file = file;
    }

    private void write(File file) throws Exception
    {
        try (OutputStream out = new FileOutputStream(file))
        {
            XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
            w.writeStartDocument("UTF-8", "1.0");
            write(w, root, 0);
            w.writeCharacters("\n");
            w.writeEndDocument();
            w.close();
        }
    }

    private static void write(XMLStreamWriter w, DataNode n, int depth) throws Exception
    {
        String indent = "\n" + "    ".repeat(depth);
        w.writeCharacters(indent);
        boolean hasValue = n.getValue() != null && !n.getValue().isEmpty();
        if (n.children.isEmpty() && !hasValue)
            w.writeEmptyElement(n.getName());
        else
            w.writeStartElement(n.getName());
        for (Map.Entry<String, String> a : n.attributes.entrySet())
            w.writeAttribute(a.getKey(), a.getValue() == null ? "" : a.getValue());
        if (hasValue)
            w.writeCharacters(n.getValue());
        for (DataNode c : n.children)
            write(w, c, depth + 1);
        if (!n.children.isEmpty())
            w.writeCharacters(indent);
        if (!n.children.isEmpty() || hasValue)
            w.writeEndElement();
    }
}

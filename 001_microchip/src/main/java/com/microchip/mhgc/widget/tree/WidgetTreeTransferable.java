/*
 * Wraps a list of widgets for a drag inside one JVM. It offers a single flavour and returns the
 * list it was given.
 */
package com.microchip.mhgc.widget.tree;

import com.microchip.mhgc.widget.Widget;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.List;

/**
 * Carries the widgets dragged inside the widget tree.
 */
public class WidgetTreeTransferable implements Transferable
{
    /**
     * The JVM-local MIME type passes a live object reference instead of serialised bytes, so
     * getTransferData returns the same list instance.
     */
    public static final DataFlavor OBJECT_TREE_DATA_FLAVOR =
            new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.util.List", "Widget List");
    
    private final List<Widget> objs;
    
    public WidgetTreeTransferable(List<Widget> objs)
    {
        this.objs = objs;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[]{OBJECT_TREE_DATA_FLAVOR};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return OBJECT_TREE_DATA_FLAVOR.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        // Any other flavour is refused with UnsupportedFlavorException.
        if (!isDataFlavorSupported(flavor))
            throw new UnsupportedFlavorException(flavor);
        return objs;
    }
}

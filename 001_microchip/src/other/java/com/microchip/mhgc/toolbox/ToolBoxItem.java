/*
 * A toolbox entry, a 20-pixel row with an icon and a caption, that stands for one BaseTool and
 * lets the user pick that tool by clicking or dragging. A left click toggles selection through the
 * owning ToolBoxWindow and a right click clears it; a drag gesture selects the tool as a
 * drag-and-drop activation and starts a drag with an empty payload. Clicks, drags and hover
 * effects do nothing while no screen is active. When the drag ends, unselect deactivates the tool,
 * passing on whether the drop succeeded. The border shows state: raised on hover, lowered while
 * pressed or selected, and none otherwise.
 */
package com.microchip.mhgc.toolbox;

import com.microchip.mhgc.object.ObjectTypeManager;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.select.SelectionManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.TransferHandler;
import javax.swing.border.BevelBorder;

public class ToolBoxItem extends JPanel implements DragGestureListener, DragSourceListener {
	/**
	 * Offers no data flavors and no data, so the drag carries nothing; the tool is already marked
	 * as selected before the drag starts.
	 */
	private static class DesignerToolboxTransferable implements Transferable {
		DesignerToolboxTransferable() { }
		public DataFlavor[] getTransferDataFlavors() {
			return null;
		}
	
		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return false;
		}
	
		public Object getTransferData(DataFlavor flavor) {
			return null;
		}
	}
	
	/**
	 * Existing object selections are cleared first, then this item becomes the selected tool with
	 * the drag-and-drop flag set, and only then does the drag begin.
	 */
	public void dragGestureRecognized(DragGestureEvent evt) {
		if(ScreenManager.getActiveScreen() == null)
			return;
		
		SelectionManager.deselectAllObjects();
		
		_toolBox.setSelectedTool(this, true);
		DesignerToolboxTransferable t = new DesignerToolboxTransferable();
		
		// This tells Java we are about to begin dragging a ToolBoxItem
		evt.startDrag(DragSource.DefaultMoveDrop, null, new Point(), t, null);
	}

	private JLabel iconLabel;

	private JLabel textLabel;

	/**
	 * The owning window, through which selection and unselection are reported.
	 */
	private com.microchip.mhgc.window.ToolBoxWindow _toolBox;
	/**
	 * Tracks this item's selection state and decides whether the hover handlers may change the
	 * border.
	 */
	private boolean _selected;
	private BaseTool _tool;
	
    public ToolBoxItem(com.microchip.mhgc.window.ToolBoxWindow window, String name, String text, String iconName, BaseTool tool)
    {
    	_toolBox = window;
    	_tool = tool;
    	initComponents();
    	
    	setName(name);
    	textLabel.setText(text);
        iconLabel.setIcon(ObjectTypeManager.getIcon(iconName));
        _selected = false;
        
        addMouseListener(new MouseAdapter() {
        	// Swing sends pressed, then released, then clicked, so the borders set in mousePressed
        	// and mouseReleased are overwritten here to match the new selection state.
        	public void mouseClicked(MouseEvent evt) { 
        		if(ScreenManager.getActiveScreen() == null)
        			return;
        		
        		SelectionManager.deselectAllObjects();
        		if(evt.getButton() == MouseEvent.BUTTON1) {
                	if(_selected) {
                		_toolBox.clearSelectedTool(true);
                		_selected = false;
                		setBorder(new BevelBorder(BevelBorder.RAISED));
                	}
                	else {
                		_selected = true;
                		setBorder(new BevelBorder(BevelBorder.LOWERED));
                		
                		_toolBox.setSelectedTool(ToolBoxItem.this, false);
                	}
        		}
        		else if(evt.getButton() == MouseEvent.BUTTON3) {
        			_toolBox.clearSelectedTool(true);
        		}
        	}
        	public void mouseEntered(MouseEvent evt) {
        		if(ScreenManager.getActiveScreen() == null)
        			return;
        		
        		if(!_selected)
        			setBorder(new BevelBorder(BevelBorder.RAISED));
        	}
        	public void mouseExited(MouseEvent evt) {
        		// Removing the border on exit is skipped while selected, so the lowered border
        		// stays visible.
        		if(!_selected)
            		setBorder(null);
        	}

        	public void mousePressed(MouseEvent evt) {
        		if(ScreenManager.getActiveScreen() == null)
        			return;
        		
        		SelectionManager.deselectAllObjects();
            	setBorder(new BevelBorder(BevelBorder.LOWERED));
        	}
        	public void mouseReleased(MouseEvent evt) { 
        		if(ScreenManager.getActiveScreen() == null)
        			return;
        		
        		setBorder(new BevelBorder(BevelBorder.RAISED));
        	}
        });
        
        // This creates a blank transfer handler - responsible for holding the data that is stuffed into the drag operation
    	TransferHandler t = new TransferHandler() {
			public Transferable createTransferable(Component c) { return null; }
    	};
    	
    	// Associate the TransferHandler with this ToolBoxItem
	    setTransferHandler(t);
	    // The recognizer is created for ACTION_LINK, and this item listens both for the gesture
	    // and for the drag's end.
	    DragSource ds = new DragSource();
	    // now associate the DragSource with this DragGestureRecognizer. This will tie it all together
	    ds.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_LINK, this);
	    // listen for drag actions on this source (our ToolBoxItem)
	    ds.addDragSourceListener(this);
    }
    
	private void initComponents() {
        iconLabel = new javax.swing.JLabel();
        textLabel = new javax.swing.JLabel();

        // Height is pinned at 20 pixels; the null layout places the icon at x 10 and the caption
        // at x 40.
        setMaximumSize(new Dimension(32767, 20));
        setMinimumSize(new Dimension(0, 20));
        setPreferredSize(new Dimension(400, 20));
        setLayout(null);

        iconLabel.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/text_icon.png")));

        iconLabel.setMaximumSize(new Dimension(18, 12));
        iconLabel.setMinimumSize(new Dimension(18, 12));
        add(iconLabel);
        iconLabel.setBounds(10, 4, 18, 14);

        textLabel.setText("Static Text");
        add(textLabel);
        textLabel.setBounds(40, 4, 320, 14);

    }
    public BaseTool getTool() {
    	return _tool;
    }
    
    /**
     * If the tool refuses activation, the method returns false and leaves the item's border and
     * state unchanged.
     */
    public boolean select(boolean ddActivation) {
    	if(!_tool.activate(ddActivation))
    		return false;
    	
    	setBorder(new BevelBorder(BevelBorder.LOWERED));
    	_selected = true;
    	
    	repaint();
    	
    	return true;
    }
    /**
     * Does nothing unless the item is selected. Passing callback as false skips the tool's
     * deactivate but still resets the border and notifies the window.
     */
    public void unselect(boolean ddAccept, boolean callback) {
    	if(_selected) {
	    	if(callback)
	    		_tool.deactivate(ddAccept);
	    	
	    	setBorder(null);
	    	_selected = false;
	    	
	    	_toolBox.notifyToolUnselected(this);
	    	
	    	repaint();
    	}
    }

	public void dragEnter(DragSourceDragEvent dsde) { }

	public void dragOver(DragSourceDragEvent dsde) { }

	public void dropActionChanged(DragSourceDragEvent dsde) { }

	public void dragExit(DragSourceEvent dse) { }

	/**
	 * The drop result becomes the tool's accept flag. If contains reports the drop location inside
	 * this item, the hover border is restored.
	 */
	public void dragDropEnd(DragSourceDropEvent dsde) {
		this.unselect(dsde.getDropSuccess(), true);
		
		if(this.contains(dsde.getLocation()))
			setBorder(new javax.swing.border.BevelBorder(BevelBorder.RAISED));
	}
}

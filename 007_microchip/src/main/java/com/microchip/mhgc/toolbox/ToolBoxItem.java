/*
 * One toolbox entry: an icon-and-text panel wrapping a BaseTool, selectable by left click or by
 * dragging. Both routes go through ToolBox.setSelectedTool, which calls select, and select only
 * succeeds if the tool's activate returns true. unselect deactivates the tool and tells ToolBox to
 * drop its pointer. Borders show state: raised on hover or after a release, lowered while pressed
 * or selected, and none when idle. Most handlers do nothing while ScreenManager reports no active
 * screen.
 */
package com.microchip.mhgc.toolbox;

import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.select.SelectionManager;

import java.awt.Component;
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
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.TransferHandler;
import javax.swing.border.BevelBorder;

@SuppressWarnings("serial")
public class ToolBoxItem extends JPanel implements DragGestureListener, DragSourceListener {


	/**
	 * Empty payload with no flavors and null data, so the drag carries nothing. What is being
	 * dragged is known only through the tool ToolBox selected before the drag began.
	 */
	private static class DesignerToolboxTransferable implements Transferable {

		@Override
		public DataFlavor[] getTransferDataFlavors() {
			return null;
		}

		@Override
		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return false;
		}

		@Override
		public Object getTransferData(DataFlavor flavor) {
			return null;
		}

	}

	@Override
	public void dragGestureRecognized(DragGestureEvent evt) {

		if (ScreenManager.getActiveScreen() == null) {
			return;
		}

		SelectionManager.deselectAllWidgets();

		// The tool is activated before the drag starts. If activation is refused, setSelectedTool
		// unselects this item, but the drag still begins.
		ToolBox.setSelectedTool(this, true);

		// Starts the drag with the default move cursor, no drag image and a zero offset.
		// dragDropEnd later ends the selection.
		evt.startDrag(DragSource.DefaultMoveDrop, null, new Point(), new DesignerToolboxTransferable(), null);

	}

	private JLabel iconLabel;

	private JLabel textLabel;

	/**
	 * Set both by the click handler and by select, and cleared only by the click handler and
	 * unselect.
	 */
	private boolean _selected;

	private BaseTool _tool;

	public ToolBoxItem(String name, String text, BufferedImage icon, BaseTool t) {

		_tool = t;

		initComponents();

		setName(name);
		textLabel.setText(text);
		if (icon != null) {
			iconLabel.setIcon(new ImageIcon(icon));
		}

		_selected = false;

		addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent evt) {

				if (ScreenManager.getActiveScreen() == null) {
					return;
				}

				SelectionManager.deselectAllWidgets();

				// A left click toggles the selection, and any right click clears whichever item
				// ToolBox holds as selected.
				if (evt.getButton() == MouseEvent.BUTTON1) {

					if (_selected) {
						// This clears ToolBox's current item, which is this one when the earlier
						// selection succeeded; the lines below then reset this item's own look.
						ToolBox.clearSelectedTool(true);
						_selected = false;
						setBorder(new BevelBorder(BevelBorder.RAISED));
					} else {
						// The flag is set before the call so that a refused activation is undone
						// by the unselect inside setSelectedTool.
						_selected = true;
						setBorder(new BevelBorder(BevelBorder.LOWERED));
						ToolBox.setSelectedTool(ToolBoxItem.this, false);
					}

				} else if (evt.getButton() == MouseEvent.BUTTON3) {
					ToolBox.clearSelectedTool(true);
				}

			}

			@Override
			public void mouseEntered(MouseEvent evt) {

				if (ScreenManager.getActiveScreen() == null) {
					return;
				}

				if (!_selected) {
					setBorder(new BevelBorder(BevelBorder.RAISED));
				}

			}

			// Unlike the other handlers this has no active-screen check, so leaving an idle item
			// always removes its hover border.
			@Override
			public void mouseExited(MouseEvent evt) {
				if (!_selected) {
					setBorder(null);
				}
			}

			@Override
			public void mousePressed(MouseEvent evt) {

				if (ScreenManager.getActiveScreen() == null) {
					return;
				}

				SelectionManager.deselectAllWidgets();

				setBorder(new BevelBorder(BevelBorder.LOWERED));
			}

			// Release fires before mouseClicked, so a click that selects this item ends with a
			// lowered border again.
			@Override
			public void mouseReleased(MouseEvent evt) {

				if (ScreenManager.getActiveScreen() == null) {
					return;
				}

				setBorder(new BevelBorder(BevelBorder.RAISED));
			}
		});

		// Transfer handler and selection stuff
		TransferHandler t1 = new TransferHandler() {
			// Returning null gives Swing's own transfer support nothing to export; dragging is
			// handled by the DragSource below.
			public Transferable createTransferable(Component c) {
				return null;
			}
		};
		setTransferHandler(t1);

		DragSource ds = new DragSource();
		// Registers this panel as both the gesture listener and the drag source listener, so
		// dragGestureRecognized and dragDropEnd both land here.
		ds.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_LINK, this);
		ds.addDragSourceListener(this);

		// End Transfer handler and selection stuff

	}

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {

        iconLabel = new JLabel();
        textLabel = new JLabel();

        // The fixed 20-pixel row height is what ToolBoxCategory multiplies by the item count.
        setMaximumSize(new java.awt.Dimension(32767, 20));
        setMinimumSize(new java.awt.Dimension(0, 20));
        setPreferredSize(new java.awt.Dimension(400, 20));
        setLayout(null);

        iconLabel.setMaximumSize(new java.awt.Dimension(18, 12));
        iconLabel.setMinimumSize(new java.awt.Dimension(18, 12));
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
	 * When activation fails, neither the border nor the flag changes and false is returned for
	 * ToolBox to handle.
	 */
	public boolean select(boolean dragStart) {

		if (!_tool.activate(dragStart)) {
			return false;
		}

		setBorder(new BevelBorder(BevelBorder.LOWERED));

		_selected = true;

		repaint();

		return true;

	}

	public void unselect(boolean accept, boolean deactivate) {

		// Guarded by the flag, so repeated calls deactivate the tool and notify ToolBox only once
		// per selection.
		if (_selected) {

			// With deactivate false the tool is not told; only the border, the flag and ToolBox's
			// pointer are reset.
			if (deactivate) {
				_tool.deactivate(accept);
			}

			setBorder(null);

			_selected = false;
			ToolBox.notifyToolUnselected(this);
			repaint();

		}
	}

	@Override
	public void dragEnter(DragSourceDragEvent dsde) { }
	@Override
	public void dragOver(DragSourceDragEvent dsde) { }
	@Override
	public void dropActionChanged(DragSourceDragEvent dsde) { }
	@Override
	public void dragExit(DragSourceEvent dse) {
	}
	@Override
	public void dragDropEnd(DragSourceDropEvent dsde) {
		// Whether the drop succeeded becomes the tool's accept flag, and the tool is deactivated
		// either way.
		unselect(dsde.getDropSuccess(), true);
		if (this.contains(dsde.getLocation())) {
			setBorder(new BevelBorder(BevelBorder.RAISED));
		}
	}
}

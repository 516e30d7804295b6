/*
 * Shows the active screen's objects as a tree and keeps the tree's selection and the global
 * SelectionManager selection in step in both directions. A toolbar acts on the current selection:
 * delete, raise, top, lower, bottom, cut, copy and paste. Two flags stop the loop between the two
 * selections. When the tree selection changes, the change is pushed to SelectionManager with
 * incomingEventsEnabled cleared. When SelectionManager changes, the tree selection is rebuilt with
 * outgoingEventsEnabled cleared. The panel registers with Clipboard, SelectionManager and
 * ScreenManager in the constructor and again in onShow, and unregisters in onHide;
 * activeScreenChanged swaps in the new screen's tree model.
 */
package com.microchip.mhgc.object;

import com.microchip.mhgc.clipboard.Clipboard;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.screen.ScreenTreeModel;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.window.ManagementWindow;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ObjectManagerPanel extends ManagementWindow.ManagementWindowTab implements Clipboard.Listener, SelectionManager.SelectionListener, ScreenManager.Listener {

    /**
     * Builds the widgets, installs the renderer and the tree listeners, registers with the three
     * managers and loads the active screen's model. Only after all of that are both event flags
     * set true, so nothing fired during setup is forwarded either way.
     */
    public ObjectManagerPanel() {
        this.tabName = "Objects";
        initComponents();

        treeTree.setCellRenderer(new ObjectTreeRenderer());

        treeTree.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                // Outgoing is false while _updateSelection is writing SelectionManager's state
                // into the tree, so those programmatic tree changes are not echoed back as new
                // selections.
                if (!outgoingEventsEnabled)
                    return;

                // Clearing incoming makes objectsSelected and objectsDeselected ignore the
                // callbacks that the SelectionManager calls below trigger; otherwise they would
                // clear and rebuild the tree selection while this loop is still running.
                incomingEventsEnabled = false;
                ScreenTreeModel model = (ScreenTreeModel)treeTree.getModel();
                TreePath[] paths = e.getPaths();
                // Only leaf nodes carry a BaseObject; selecting any other node has no effect on
                // SelectionManager.
                for (TreePath path : paths) {
                    Object obj = path.getLastPathComponent();
                    if (model.isLeaf(obj)) {
                        ScreenTreeModel.ScreenTreeNode node = (ScreenTreeModel.ScreenTreeNode)obj;
                        // getPaths returns both the newly selected and the newly unselected paths.
                        // For example, a click that moves the selection from row A to row B
                        // reports A as removed and B as added, so A is deselected and B is
                        // selected additively.
                        if (e.isAddedPath(path))
                            SelectionManager.additiveSelectObject(node.object);
                        else
                            SelectionManager.deselectObject(node.object);
                    }
                }

                // The buttons are refreshed here because the selection callbacks that would
                // normally refresh them are suppressed by the cleared incoming flag.
                _updateTreeButtons();
                incomingEventsEnabled = true;
            }
        });

        treeTree.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {}

            @Override
            public void keyPressed(KeyEvent e) {
                // Backspace, or the character 127 (ASCII DEL), deletes every selected object from
                // the active screen.
                if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyChar() == 127) {
                    // The selection is copied into a new list, which is then used for both
                    // deselecting and removing, so the removal works on the selection as it was
                    // when the key was pressed.
                    List<BaseObject> selectedObjs = new ArrayList<>(SelectionManager.getSelectedObjects());
                    if (!selectedObjs.isEmpty()) {
                        SelectionManager.deselectObjects(selectedObjs);
                        ScreenManager.getActiveScreen().removeObjects(selectedObjs);
                        // The event is consumed only when something was deleted, so the tree's own
                        // key handling does not also act on the key.
                        e.consume();
                    }
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    List<BaseObject> selectedObjs = new ArrayList<>(SelectionManager.getSelectedObjects());
                    if (!selectedObjs.isEmpty()) {
                        SelectionManager.deselectObjects(selectedObjs);
                        e.consume();
                    }
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {}
        });

        // clicking on blank area should clear selection
        treeTree.addMouseListener(new MouseListener()
        {
            @Override
            public void mouseClicked(MouseEvent e) {
                // getClosestRowForLocation returns the nearest row even for a click below the last
                // row. Comparing the click with that row's bounds tells a click on a row from a
                // click on blank space. With no rows it returns -1, getRowBounds gives null, and
                // nothing happens.
                int row = treeTree.getClosestRowForLocation(e.getX(), e.getY());

                Rectangle rect = treeTree.getRowBounds(row);
                // Clearing the selection fires valueChanged, which passes the deselection on to
                // SelectionManager.
                if (rect != null && !rect.contains(e.getPoint()))
                    treeTree.clearSelection();
            }

            @Override
            public void mousePressed(MouseEvent e) {}

            @Override
            public void mouseReleased(MouseEvent e) {}

            @Override
            public void mouseEntered(MouseEvent e) {}

            @Override
            public void mouseExited(MouseEvent e) {}
        });

        Clipboard.addListener(this);
        SelectionManager.addListener(this);
        ScreenManager.addScreenListener(this);

        // At startup there may be no active screen; the tree then keeps the placeholder model from
        // initComponents until activeScreenChanged arrives.
        if (ScreenManager.getActiveScreen() != null)
            setTreeModel(ScreenManager.getActiveScreen().getTreeModel());

        outgoingEventsEnabled = true;
        incomingEventsEnabled = true;
    }

    /**
     * Creates the tree and the toolbar. Every button starts disabled: _updateTreeButtons later
     * enables all of them except Paste, and objectListChanged enables Paste.
     */
    private void initComponents() {

        treeScrollPane = new JScrollPane();
        treeTree = new JTree();
        treeToolBar = new JToolBar();
        treeDeleteButton = new JButton();
        jSeparator1 = new JToolBar.Separator();
        treeRaiseButton = new JButton();
        treeTopButton = new JButton();
        treeLowerButton = new JButton();
        treeBottomButton = new JButton();
        treeCutButton = new JButton();
        treeCopyButton = new JButton();
        treePasteButton = new JButton();

        // Placeholder model with a hidden root, so the tree has a model before any screen's
        // ScreenTreeModel is installed.
        DefaultMutableTreeNode treeNode1 = new DefaultMutableTreeNode("root");
        treeTree.setModel(new DefaultTreeModel(treeNode1));
        treeTree.setRootVisible(false);
        treeScrollPane.setViewportView(treeTree);

        treeToolBar.setFloatable(false);
        treeToolBar.setRollover(true);
        // Minimum, maximum and preferred sizes are all set to 75x47, so the toolbar's own size
        // stays fixed.
        treeToolBar.setMaximumSize(new Dimension(75, 47));
        treeToolBar.setMinimumSize(new Dimension(75, 47));
        treeToolBar.setPreferredSize(new Dimension(75, 47));

        treeDeleteButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png"))); // NOI18N
        treeDeleteButton.setText("Delete");
        treeDeleteButton.setToolTipText("Delete Selected Objects");
        treeDeleteButton.setEnabled(false);
        // A non-focusable button does not take keyboard focus when clicked, so focus stays where
        // it was, for example on the tree whose key listener handles Backspace and Escape.
        treeDeleteButton.setFocusable(false);
        treeDeleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        treeDeleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        treeDeleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                treeDeleteButtonActionPerformed(evt);
            }
        });
        treeToolBar.add(treeDeleteButton);
        treeToolBar.add(jSeparator1);

        treeRaiseButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/raise.png"))); // NOI18N
        treeRaiseButton.setText("Raise");
        treeRaiseButton.setToolTipText("Raise Selected Objects");
        treeRaiseButton.setEnabled(false);
        treeRaiseButton.setFocusable(false);
        treeRaiseButton.setHorizontalTextPosition(SwingConstants.CENTER);
        treeRaiseButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        treeRaiseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                treeRaiseButtonActionPerformed(evt);
            }
        });
        treeToolBar.add(treeRaiseButton);

        treeTopButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/top.png"))); // NOI18N
        treeTopButton.setText("Top");
        treeTopButton.setToolTipText("Raise Selected Objects to Top");
        treeTopButton.setEnabled(false);
        treeTopButton.setFocusable(false);
        treeTopButton.setHorizontalTextPosition(SwingConstants.CENTER);
        treeTopButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        treeTopButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                treeTopButtonActionPerformed(evt);
            }
        });
        treeToolBar.add(treeTopButton);

        treeLowerButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/lower.png"))); // NOI18N
        treeLowerButton.setText("Lower");
        treeLowerButton.setToolTipText("Lower Selected Objects");
        treeLowerButton.setEnabled(false);
        treeLowerButton.setFocusable(false);
        treeLowerButton.setHorizontalTextPosition(SwingConstants.CENTER);
        treeLowerButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        treeLowerButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                treeLowerButtonActionPerformed(evt);
            }
        });
        treeToolBar.add(treeLowerButton);

        treeBottomButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/bottom.png"))); // NOI18N
        treeBottomButton.setText("Bottom");
        treeBottomButton.setToolTipText("Lower Selected Objects to Bottom");
        treeBottomButton.setEnabled(false);
        treeBottomButton.setFocusable(false);
        treeBottomButton.setHorizontalTextPosition(SwingConstants.CENTER);
        treeBottomButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        treeBottomButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                treeBottomButtonActionPerformed(evt);
            }
        });
        treeToolBar.add(treeBottomButton);

        treeCutButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/edit-cut-4.png"))); // NOI18N
        treeCutButton.setText("Cut");
        treeCutButton.setToolTipText("Cut Selected Objects");
        treeCutButton.setEnabled(false);
        treeCutButton.setFocusable(false);
        treeCutButton.setHorizontalTextPosition(SwingConstants.CENTER);
        treeCutButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        treeCutButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                treeCutButtonActionPerformed(evt);
            }
        });
        treeToolBar.add(treeCutButton);

        treeCopyButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/edit-copy-3.png"))); // NOI18N
        treeCopyButton.setText("Copy");
        treeCopyButton.setToolTipText("Copy Selected Objects");
        treeCopyButton.setEnabled(false);
        treeCopyButton.setFocusable(false);
        treeCopyButton.setHorizontalTextPosition(SwingConstants.CENTER);
        treeCopyButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        treeCopyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                treeCopyButtonActionPerformed(evt);
            }
        });
        treeToolBar.add(treeCopyButton);

        treePasteButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/edit-paste-6.png"))); // NOI18N
        treePasteButton.setText("Paste");
        treePasteButton.setToolTipText("Paste Selected Objects");
        treePasteButton.setEnabled(false);
        treePasteButton.setFocusable(false);
        treePasteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        treePasteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        treePasteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                treePasteButtonActionPerformed(evt);
            }
        });
        treeToolBar.add(treePasteButton);

        // Both components span the full width. Vertically the toolbar sits at its preferred height
        // of 41 with no gap, and the scroll pane takes the rest.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(treeToolBar, GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE)
            .addComponent(treeScrollPane)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(treeToolBar, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(treeScrollPane, GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE))
        );
    }

    /**
     * Removes every selected object from the active screen; does nothing when there is no screen
     * or the selection is empty.
     */
    private void treeDeleteButtonActionPerformed(ActionEvent evt) {
        Screen screen = ScreenManager.getActiveScreen();
        List<BaseObject> objects = SelectionManager.getSelectedObjects();
        if (screen != null && !objects.isEmpty()) {
            screen.removeObjects(objects);
        }
    }

    private void treeRaiseButtonActionPerformed(ActionEvent evt) {
        Screen screen = ScreenManager.getActiveScreen();
        List<BaseObject> objects = SelectionManager.getSelectedObjects();
        if (screen != null && !objects.isEmpty()) {
            // A single object goes to the single-object overload; two or more go to the list
            // overload. The same split is used by Top, Lower and Bottom.
            if (objects.size() == 1)
                screen.raise(objects.iterator().next());
            else
                screen.raise(objects);
        }
    }

    /**
     * Same pattern as Raise, calling Screen.toTop.
     */
    private void treeTopButtonActionPerformed(ActionEvent evt) {
        Screen screen = ScreenManager.getActiveScreen();
        List<BaseObject> objects = SelectionManager.getSelectedObjects();
        if (screen != null && !objects.isEmpty()) {
            if (objects.size() == 1)
                screen.toTop(objects.iterator().next());
            else
                screen.toTop(objects);
        }
    }

    /**
     * Same pattern as Raise, calling Screen.lower.
     */
    private void treeLowerButtonActionPerformed(ActionEvent evt) {
        Screen screen = ScreenManager.getActiveScreen();
        List<BaseObject> objects = SelectionManager.getSelectedObjects();
        if (screen != null && !objects.isEmpty()) {
            if (objects.size() == 1)
                screen.lower(objects.iterator().next());
            else
                screen.lower(objects);
        }
    }

    /**
     * Same pattern as Raise, calling Screen.toBottom.
     */
    private void treeBottomButtonActionPerformed(ActionEvent evt) {
        Screen screen = ScreenManager.getActiveScreen();
        List<BaseObject> objects = SelectionManager.getSelectedObjects();
        if (screen != null && !objects.isEmpty()) {
            if (objects.size() == 1)
                screen.toBottom(objects.iterator().next());
            else
                screen.toBottom(objects);
        }
    }

    /**
     * Cut and Copy pass no objects; Clipboard works on the current selection itself.
     */
    private void treeCutButtonActionPerformed(ActionEvent evt) {
        Clipboard.cutSelectedItems();
    }

    private void treeCopyButtonActionPerformed(ActionEvent evt) {
        Clipboard.copySelectedItems();
    }

    private void treePasteButtonActionPerformed(ActionEvent evt) {
        Clipboard.pasteObjects();
    }

    /**
     * Paste is enabled only while the list passed in is non-empty; _updateTreeButtons never
     * touches this button.
     */
    @Override
    public void objectListChanged(List<BaseObject> objects) {
        treePasteButton.setEnabled(!objects.isEmpty());
    }

    @Override
    public void onShow() {
        // Registers again on every show, mirroring the removals in onHide.
        Clipboard.addListener(this);
        SelectionManager.addListener(this);
        ScreenManager.addScreenListener(this);
    }

    @Override
    public void onHide() {
        // While the tab is hidden it gets no clipboard, selection or screen events, so its buttons
        // and tree can be out of date until the next event arrives after onShow.
        Clipboard.removeListener(this);
        SelectionManager.removeListener(this);
        ScreenManager.removeScreenListener(this);
    }

    @Override
    public void updateTab() {
    }

    /**
     * Rebuilds the tree selection from SelectionManager without echoing it back.
     */
    @Override
    public void objectSelectionRefresh() {
        updateObjectSelection();
    }

    @Override
    public void screenAdded(Screen screen) {}

    @Override
    public void screenRemoved(Screen screen) {}

    @Override
    public void screenRenamed(Screen screen) {}

    @Override
    public void activeScreenChanged(Screen screen) {
        // Swaps in the new screen's model; the tree selection is rebuilt only on the next
        // selection event or refresh.
        setTreeModel(screen.getTreeModel());
    }

    @Override
    public void screenVisibilityChanged(Screen screen) {}

    @Override
    public void screenResolutionChanged(Screen screen) {}

    @Override
    public void screenListReordered() {}

    @Override
    public void screenPrimaryChanged() {}

    @Override
    public void screenListChanged() {}

    /**
     * Draws each tree cell as a label with the object's name, its factory's pretty name as
     * tooltip, its type icon and selection colours. The same JLabel instance is returned for every
     * node cell.
     */
    class ObjectTreeRenderer implements TreeCellRenderer {

        private final JLabel label;

        public ObjectTreeRenderer() {
            label = new JLabel();
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // Any other value, such as the placeholder root, gets a fresh empty label.
            if (!(value instanceof ScreenTreeModel.ScreenTreeNode))
                return new JLabel();

            label.setOpaque(true);
            // Adds 5 pixels of padding on the left and right.
            label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

            ScreenTreeModel.ScreenTreeNode node = (ScreenTreeModel.ScreenTreeNode)value;
            label.setText(node.object.getName());
            label.setToolTipText(node.object.getFactory().getPrettyName());
            // The icon is looked up by name in ObjectTypeManager's cache; a null result means that
            // name was never loaded through addIcon, and no icon is set.
            Icon icon = ObjectTypeManager.getIcon(node.object.getFactory().getIcon());
            if (icon != null)
                label.setIcon(icon);

            // Opaque system highlight colours mark selected rows; other rows use the window
            // background and control text colour.
            if (selected) {
                label.setBackground(SystemColor.textHighlight);
                label.setForeground(SystemColor.textHighlightText);
            } else {
                label.setBackground(SystemColor.window);
                label.setForeground(SystemColor.controlText);
            }

            return label;
        }
    }

    /**
     * With no active screen, every button except Paste is disabled. Delete, Cut and Copy need a
     * non-empty selection. With exactly one object selected, its index in screen.getObjects
     * decides the reorder buttons: index 0 disables Raise and Top, and the last index disables
     * Lower and Bottom. For example, with 3 objects and index 2 selected, Raise and Top are on and
     * Lower and Bottom are off. With two or more selected, all four are on.
     */
    private void _updateTreeButtons() {
        List<BaseObject> selectedObjects = SelectionManager.getSelectedObjects();
        Screen screen = ScreenManager.getActiveScreen();
        if (screen == null) {
            treeDeleteButton.setEnabled(false);
            treeRaiseButton.setEnabled(false);
            treeTopButton.setEnabled(false);
            treeLowerButton.setEnabled(false);
            treeBottomButton.setEnabled(false);
            treeCutButton.setEnabled(false);
            treeCopyButton.setEnabled(false);
            return;
        }

        List<BaseObject> objects = screen.getObjects();
        treeDeleteButton.setEnabled(!selectedObjects.isEmpty());
        treeCutButton.setEnabled(!selectedObjects.isEmpty());
        treeCopyButton.setEnabled(!selectedObjects.isEmpty());

        if (selectedObjects.size() == 1) {
            BaseObject obj = selectedObjects.iterator().next();
            // indexOf returns -1 if the object is not in the screen's list, which matches neither
            // end, so all four reorder buttons are enabled.
            int idx = objects.indexOf(obj);
            treeRaiseButton.setEnabled(idx != 0);
            treeTopButton.setEnabled(idx != 0);
            treeLowerButton.setEnabled(idx != objects.size() - 1);
            treeBottomButton.setEnabled(idx != objects.size() - 1);
        } else {
            treeRaiseButton.setEnabled(!selectedObjects.isEmpty());
            treeTopButton.setEnabled(!selectedObjects.isEmpty());
            treeLowerButton.setEnabled(!selectedObjects.isEmpty());
            treeBottomButton.setEnabled(!selectedObjects.isEmpty());
        }
    }

    // SelectionListener Events
    @Override
    public void objectsSelected(List<BaseObject> objs) {
        // Skipped while the tree's own listener is pushing its change to SelectionManager, since
        // the tree already shows that selection.
        if (!incomingEventsEnabled)
            return;

        // Clearing outgoing makes valueChanged ignore the clearSelection and addSelectionRow calls
        // in _updateSelection.
        outgoingEventsEnabled = false;
        _updateSelection();
        outgoingEventsEnabled = true;
    }

    @Override
    public void objectsDeselected(List<BaseObject> objs) {
        if (!incomingEventsEnabled)
            return;

        outgoingEventsEnabled = false;
        _updateSelection();
        outgoingEventsEnabled = true;
    }

    /**
     * Clears the tree selection, then reselects each object SelectionManager reports. Callers must
     * clear outgoingEventsEnabled first, or the clear step would deselect everything in
     * SelectionManager.
     */
    private void _updateSelection() {
        treeTree.clearSelection();
        List<BaseObject> objs = SelectionManager.getSelectedObjects();
        for (Iterator<BaseObject> itr=objs.iterator(); itr.hasNext(); )
            _selectObject(itr.next());

        _updateTreeButtons();
    }

    /**
     * Scans the tree's rows and adds every leaf row whose node holds this exact object, compared
     * by identity. getRowCount counts only rows currently shown, so an object under a collapsed
     * branch is not selected.
     */
    private void _selectObject(BaseObject obj) {
        TreeModel model = treeTree.getModel();
        // Nothing is selected while the placeholder DefaultTreeModel is installed.
        if (model == null || !(model instanceof ScreenTreeModel))
            return;

        for (int i=0; i<treeTree.getRowCount(); ++i) {
            TreePath path = treeTree.getPathForRow(i);
            Object o = path.getLastPathComponent();
            if (model.isLeaf(o)) {
                ScreenTreeModel.ScreenTreeNode node = (ScreenTreeModel.ScreenTreeNode)path.getLastPathComponent();
                if (node.object == obj)
                    treeTree.addSelectionRow(i);
            }
        }
    }

    /**
     * Public entry point for the same rebuild that objectSelectionRefresh performs, with outgoing
     * events suppressed.
     */
    public void updateObjectSelection() {
        outgoingEventsEnabled = false;
        _updateSelection();
        outgoingEventsEnabled = true;
    }

    /**
     * The constructor calls this method, and being final it cannot be overridden by a subclass. It
     * returns early if the tree has not been created yet.
     */
    public final void setTreeModel(ScreenTreeModel model) {
        if(treeTree == null)
            return;

        treeTree.setModel(model);
    }

    private JToolBar.Separator jSeparator1;
    private JButton treeBottomButton;
    private JButton treeCopyButton;
    private JButton treeCutButton;
    private JButton treeDeleteButton;
    private JButton treeLowerButton;
    private JButton treePasteButton;
    private JButton treeRaiseButton;
    private JScrollPane treeScrollPane;
    private JToolBar treeToolBar;
    private JButton treeTopButton;
    private JTree treeTree;
}

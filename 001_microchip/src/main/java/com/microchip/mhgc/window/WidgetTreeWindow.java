package com.microchip.mhgc.window;

import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.macro.Macro;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.tree.WidgetTree;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Navigator showing the layers and widgets of the active screen; its selection follows the
 * SelectionManager and the other way round.
 */
public class WidgetTreeWindow extends JPanel implements ScreenManager.Listener, SelectionManager.SelectionListener {

    /**
     * Rebuilt with each screen's tree model in showScreen; the tree object itself is created once
     * per window.
     */
    private final WidgetTree tree;

    /**
     * Set while the tree selection is being set from the SelectionManager, so that change is not
     * sent back.
     */
    private boolean syncing;

    public WidgetTreeWindow() {
        setLayout(new BorderLayout());
        tree = new WidgetTree();
        // The root is the screen name, which the renderer leaves blank; the layers are the top rows.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        add(new JScrollPane(tree), BorderLayout.CENTER);

        tree.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                // Selection changes made by widgetSelectionRefresh are dropped here, so they are
                // never handed back to the SelectionManager.
                if (!syncing)
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            pushSelection();
                        }
                    });
            }
        });

        ScreenManager.addListener(this);
        SelectionManager.addListener(this);
        // Fills the tree for the screen already active, since no activeScreenChanged arrives for
        // it.
        activeScreenChanged(ScreenManager.getActiveScreen());
    }

    /**
     * Hands the tree selection to the SelectionManager. It runs after the event that changed the
     * tree, because a tree model rebuild first drops the tree selection and then restores it from
     * the SelectionManager; only a selection that still differs was made by the user.
     */
    private void pushSelection() {
        List<Widget> widgets = new ArrayList<>();
        TreePath[] paths = tree.getSelectionPaths();
        if (paths != null) {
            for (TreePath path : paths)
                widgets.add((Widget) path.getLastPathComponent());
        }
        // List.equals compares order too, so the same widgets picked in another order count as a
        // new selection.
        if (!widgets.equals(SelectionManager.getSelectedWidgets()))
            SelectionManager.selectWidgets(widgets);
    }

    /**
     * Shows the tree model of the given screen, or an empty tree.
     */
    private void showScreen(Screen screen) {
        tree.setModel(screen == null ? null : screen.getTreeModel());
        tree.updateTreeExpansion();
        widgetSelectionRefresh();
    }

    /**
     * Builds the path from the root down: the screen name, then each ancestor, then the widget.
     * For example, C inside B inside top-level A gives [screen name, A, B, C]. The first element
     * must match the hidden root.
     */
    private static TreePath pathOf(Widget wgt) {
        if (wgt.getParent() == null)
            return new TreePath(new Object[]{wgt.getScreen().getScreenName(), wgt});
        return pathOf(wgt.getParent()).pathByAddingChild(wgt);
    }

    @Override
    public void widgetsSelected(List<Widget> widgets) {
        widgetSelectionRefresh();
    }

    @Override
    public void widgetsDeselected(List<Widget> widgets) {
        widgetSelectionRefresh();
    }

    @Override
    public void widgetSelectionRefresh() {
        Screen screen = ScreenManager.getActiveScreen();
        List<TreePath> paths = new ArrayList<>();
        for (Widget wgt : SelectionManager.getSelectedWidgets()) {
            // The tree holds only the active screen, so selected widgets of other screens get no
            // path. With no active screen the tree selection ends up empty.
            if (screen != null && wgt.getScreen() == screen)
                paths.add(pathOf(wgt));
        }
        syncing = true;
        // Both calls run while syncing is set, so neither selection event is pushed back.
        tree.clearSelection();
        tree.setSelectionPaths(paths.toArray(new TreePath[0]));
        syncing = false;
        // Scrolls to the last path, the widget listed last in the SelectionManager.
        if (!paths.isEmpty())
            tree.scrollPathToVisible(paths.get(paths.size() - 1));
        tree.repaint();
    }

    @Override
    public void activeScreenChanged(Screen screen) {
        showScreen(screen);
    }

    @Override
    public void screenListChanged() {
        showScreen(ScreenManager.getActiveScreen());
    }

    @Override
    public void screenRemoved(Screen screen) {
        showScreen(ScreenManager.getActiveScreen());
    }

    @Override
    public void screenRenamed(Screen screen, String oldName, String newName) {
        // A rename of any other screen leaves the shown tree as it is.
        if (screen == ScreenManager.getActiveScreen())
            showScreen(screen);
    }

    /**
     * Only the drawn rows change, so the model is not rebuilt.
     */
    @Override
    public void screenLayerStateChanged() {
        tree.repaint();
    }

    @Override
    public void widgetRenamed(Screen screen, String oldName, String newName) {
        tree.repaint();
    }

    @Override
    public void screenResolutionChanged(Screen screen) {
    }

    @Override
    public void screenAdded(Screen screen) {
    }

    @Override
    public void screenVisibilityChanged(Screen screen) {
    }

    @Override
    public void screenListReordered() {
    }

    @Override
    public void screenPrimaryChanged() {
    }

    @Override
    public void screenExportChanged() {
    }

    @Override
    public void widgetsAdded(Screen screen, List<Widget> widgets) {
    }

    @Override
    public void widgetsRemoved(Screen screen, List<Widget> widgets) {
    }

    @Override
    public void widgetChildrenReordered(Screen screen, Widget parent) {
    }

    @Override
    public void eventModified(Screen screen, Event event) {
    }

    @Override
    public void macroModified(Screen screen, Macro macro) {
    }
}

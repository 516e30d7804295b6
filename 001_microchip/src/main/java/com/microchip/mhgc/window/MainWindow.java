/*
 * Builds the composer's main frame from windows that DesignerManager owns, and keeps its menus and
 * title in step with StateManager. The constructor collects the docked panels and nests them in
 * split panes around a tabbed editor area. It then builds the menu bar, enables import and export,
 * registers with Events and reads the state once. After that, each StateChangedEvent or
 * StateLoadedEvent reruns updateFromState. Most menu actions pass their work to DesignState,
 * DesignerManager, Clipboard, SelectionManager, ScreenUtils or StateManager. shutdown stores in
 * Options which docked panel is showing, so that the next constructor can bring that panel to the
 * front again.
 */
package com.microchip.mhgc.window;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.binary.BinaryAssetPanel;
import com.microchip.mhgc.asset.font.FontAssetPanel;
import com.microchip.mhgc.asset.globalpalette.GlobalPaletteAssetPanel;
import com.microchip.mhgc.asset.image.ImageAssetPanel;
import com.microchip.mhgc.asset.memorylocation.MemoryConfigurationPanel;
import com.microchip.mhgc.asset.stringtable.StringAssetPanel;
import com.microchip.mhgc.clipboard.Clipboard;
import com.microchip.mhgc.heap.HeapCalculator;
import com.microchip.mhgc.manager.Events;
import com.microchip.mhgc.options.Options;
import com.microchip.mhgc.preferences.PreferenceObject;
import com.microchip.mhgc.preferences.PreferencesManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.screen.ScreenUtils;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.state.DesignState;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.state.StateManager.PropertyID;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The composer's frame. It lays out the windows the DesignerManager creates (screen designer with
 * its toolbar, toolbox, screen and scheme management tabs, properties, widget tree, console), owns
 * the docked asset and memory panels, shows the status text, and carries the design commands in
 * its menus; menu states follow the StateManager.
 */
@SuppressWarnings("serial")
public class MainWindow extends JFrame implements EventHandler {

    /**
     * Upper bound for Zoom In. Zoom Out stops at 1, so these menus keep ZOOM_LEVEL within 1 to 8;
     * for example, 8 + 1 is clamped back to 8.
     */
    private static final int MAX_ZOOM = 8;

    /**
     * Base title, kept apart from getTitle(). updateFromState rewrites the frame title with the
     * design name and a dirty marker, so building on getTitle() would stack the suffixes.
     */
    private final String title;
    /**
     * The image, font and binary panels are held in fields so the getters can reach them. The same
     * instances also go into dockWindows, so each is created once and shown as one tab.
     */
    private final ImageAssetPanel imageAssetPanel = new ImageAssetPanel();
    private final FontAssetPanel fontAssetPanel = new FontAssetPanel();
    private final BinaryAssetPanel binaryAssetPanel = new BinaryAssetPanel();
    /**
     * Every panel here gets an editor tab, in this order after Screen Designer, and shutdown saves
     * its showing state under its option key.
     */
    private final List<DockWindow> dockWindows;
    /**
     * Holds a single space rather than empty text, so its preferred height is one text line when
     * the constructor fixes the bar's height; an empty label would measure almost nothing.
     */
    private final JLabel statusLabel = new JLabel(" ");

    /**
     * Kept as fields so updateFromState can set them from StateManager. They are null until
     * createMenuBar has run, which is why the constructor builds the menu bar before its first
     * updateFromState.
     */
    private JMenuItem undoItem, redoItem, cutItem, copyItem, pasteItem, importItem, exportItem;
    /**
     * The selected state of these check items mirrors the *_TOGGLED properties, and their enabled
     * state mirrors the *_ENABLED ones.
     */
    private JCheckBoxMenuItem snapItem, gridItem, clipItem, infoItem;

    public MainWindow(String title) {
        super(title);
        this.title = title;
        setIconImage(UI.getMHCIcon());
        // Closing the frame does nothing by itself. The listener routes it to
        // DesignerManager.exit, which can be cancelled at its closing prompt and leave the frame
        // open, as CoreSlipsTest checks.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                DesignerManager.exit();
            }
        });

        // Copied into an ArrayList because the list Arrays.asList returns has a fixed size, and
        // the event manager window may still be appended.
        dockWindows = new ArrayList<DockWindow>(Arrays.asList(imageAssetPanel, fontAssetPanel, binaryAssetPanel,
                new StringAssetPanel(), new GlobalPaletteAssetPanel(), new MemoryConfigurationPanel(), new DDROrganizerWindow()));
        // The event manager exists in IDE mode only.
        if (DesignerManager.getEventManagerWindow() != null)
            dockWindows.add(DesignerManager.getEventManagerWindow());

        // The editor area: the screen designer, then one tab per docked panel; the one that was
        // in front when the composer closed comes to the front again.
        JTabbedPane editorTabs = new JTabbedPane();
        editorTabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        editorTabs.addTab("Screen Designer", DesignerManager.getScreenWindow());
        for (DockWindow dw : dockWindows) {
            dw.setName(dw.getDockID());
            editorTabs.addTab(dw.getWindowName(), dw);
            // Options stores strings. parseBoolean gives false for null or anything but "true"
            // (ignoring case), so a panel that was never saved stays behind, and Screen Designer,
            // added first, stays in front. If several were saved as true, the last one in list
            // order wins.
            if (Boolean.parseBoolean(Options.get(dw.getOptionKey())))
                editorTabs.setSelectedComponent(dw);
        }

        // Holds the screens and schemes tabs; ManagementWindow calls onHide and onShow on them as
        // the selected tab changes.
        ManagementWindow managementWindow = new ManagementWindow();
        managementWindow.addTab(DesignerManager.getScreenManagerWindow());
        managementWindow.addTab(DesignerManager.getSchemeManagerWindow());

        // The layout nests as follows: toolbox over management on the left, editor tabs over
        // console in the middle, properties over widget tree on the right.
        JSplitPane left = new JSplitPane(JSplitPane.VERTICAL_SPLIT, DesignerManager.getToolBoxWindow(), managementWindow);
        left.setDividerLocation(420);
        JSplitPane center = new JSplitPane(JSplitPane.VERTICAL_SPLIT, editorTabs, DesignerManager.getConsoleWindow());
        // A resize weight of 1.0 gives all extra height to the editor tabs, so the console keeps
        // its size when the frame grows.
        center.setResizeWeight(1.0);
        center.setDividerLocation(640);
        JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, DesignerManager.getPropertiesWindow(), DesignerManager.getWidgetTreeWindow());
        right.setDividerLocation(480);
        JSplitPane centerRight = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, center, right);
        // All extra width goes to the center column, so the properties column keeps its width.
        centerRight.setResizeWeight(1.0);
        centerRight.setDividerLocation(880);
        // The left column starts 260 wide and the center 880 inside the rest, so at the 1480 width
        // set below the right column gets about 1480 - 260 - 880 = 340 pixels, less the divider
        // widths.
        JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, centerRight);
        main.setDividerLocation(260);

        // Long status text is cut at the frame's width, because the bar's preferred width is zero
        // and BorderLayout.SOUTH stretches it across the frame.
        statusLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        // The bar keeps its height whatever the text, so no status text resizes the designer.
        statusLabel.setPreferredSize(new Dimension(0, statusLabel.getPreferredSize().height));

        // The toolbar belongs to the screen window but sits across the top of the whole frame,
        // above every split pane.
        getContentPane().add(DesignerManager.getScreenWindow().getToolBar(), BorderLayout.NORTH);
        getContentPane().add(main, BorderLayout.CENTER);
        getContentPane().add(statusLabel, BorderLayout.SOUTH);
        // Must run before updateFromState, which dereferences the menu item fields this creates.
        setJMenuBar(createMenuBar());

        setSize(1480, 900);
        // Passing null centers the frame on the screen.
        setLocationRelativeTo(null);

        // Import and export are offered while this window is up.
        StateManager.setBoolean(PropertyID.IMPORT_ENABLED, true);
        StateManager.setBoolean(PropertyID.EXPORT_ENABLED, true);
        // Registered only once every field is set, so an event that arrives finds the menu items
        // already built; shutdown removes the handler again.
        Events.addHandler(this);
        // Sets the title and menu states now, since no state event need arrive until something
        // changes.
        updateFromState();
    }

    public ImageAssetPanel getImageAssetPanel() {
        return imageAssetPanel;
    }

    public FontAssetPanel getFontAssetPanel() {
        return fontAssetPanel;
    }

    public BinaryAssetPanel getBinaryAssetPanel() {
        return binaryAssetPanel;
    }

    /**
     * Replaces any previous text; clearStatusText puts back the single space.
     */
    public void setStatusText(String text) {
        statusLabel.setText(text);
    }

    /**
     * Uses a space rather than empty text, keeping the label's text line in place.
     */
    public void clearStatusText() {
        statusLabel.setText(" ");
    }

    /**
     * Runs before the managers are torn down: remembers which docked panel is in front, unhooks
     * this window and the toolbox, and takes the window off the screen.
     */
    public void shutdown() {
        // isShowing is true only for the tab in front while the frame is visible, so at most one
        // panel is stored as true. This loop must run before setVisible(false), after which every
        // value would be false.
        for (DockWindow dw : dockWindows)
            Options.set(dw.getOptionKey(), String.valueOf(dw.isShowing()));
        Events.removeHandler(this);
        DesignerManager.getToolBoxWindow().onHide();
        setVisible(false);
    }

    /**
     * A key of 0 means no shortcut; any other key code becomes Ctrl plus that key, for example
     * VK_S gives Ctrl+S. The item is returned so callers can keep the ones updateFromState needs.
     */
    private JMenuItem item(JMenu menu, String text, int key, ActionListener action) {
        JMenuItem item = new JMenuItem(text);
        if (key != 0)
            item.setAccelerator(KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK));
        item.addActionListener(action);
        menu.add(item);
        return item;
    }

    /**
     * The check item only writes its new state to StateManager. updateFromState later sets the
     * item's shown state from StateManager, so the property, not the click, decides what the item
     * displays.
     */
    private JCheckBoxMenuItem toggle(JMenu menu, String text, final PropertyID id) {
        final JCheckBoxMenuItem item = new JCheckBoxMenuItem(text);
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                StateManager.setBoolean(id, item.isSelected());
            }
        });
        menu.add(item);
        return item;
    }

    /**
     * Builds the File, Edit, Arrange and View menus; only the items whose state follows
     * StateManager are stored in fields.
     */
    private JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();

        JMenu file = new JMenu("File");
        item(file, "New...", KeyEvent.VK_N, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DesignState.newDesign();
            }
        });
        item(file, "Open...", KeyEvent.VK_O, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DesignState.open();
            }
        });
        item(file, "Save", KeyEvent.VK_S, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DesignState.save();
            }
        });
        item(file, "Save As...", 0, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DesignState.saveAs();
            }
        });
        file.addSeparator();
        importItem = item(file, "Import...", 0, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DesignerManager.importCommand();
            }
        });
        exportItem = item(file, "Export...", 0, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DesignerManager.exportCommand();
            }
        });
        file.addSeparator();
        item(file, "Exit", 0, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DesignerManager.exit();
            }
        });
        bar.add(file);

        JMenu edit = new JMenu("Edit");
        undoItem = item(edit, "Undo", KeyEvent.VK_Z, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DesignerManager.getHistory().undo();
            }
        });
        redoItem = item(edit, "Redo", KeyEvent.VK_Y, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DesignerManager.getHistory().redo();
            }
        });
        edit.addSeparator();
        cutItem = item(edit, "Cut", KeyEvent.VK_X, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Clipboard.cutSelectedItems();
            }
        });
        copyItem = item(edit, "Copy", KeyEvent.VK_C, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Clipboard.copySelectedItems();
            }
        });
        pasteItem = item(edit, "Paste", KeyEvent.VK_V, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Clipboard.pasteWidgets();
            }
        });
        edit.addSeparator();
        item(edit, "Select All", KeyEvent.VK_A, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // With no active screen there is nothing to select, so Select All does nothing.
                if (ScreenManager.getActiveScreen() != null)
                    SelectionManager.selectAllWidgets();
            }
        });
        edit.addSeparator();
        item(edit, "Preferences...", 0, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showPreferences();
            }
        });
        bar.add(edit);

        JMenu arrange = new JMenu("Arrange");
        // A null entry marks a separator. Every other string is both the menu text and the command
        // that arrange switches on, so renaming one means changing arrange too.
        for (final String cmd : new String[] {"Raise", "Lower", "To Top", "To Bottom", null,
                "Align Left", "Align Center", "Align Right", "Align Top", "Align Middle", "Align Bottom"}) {
            if (cmd == null) {
                arrange.addSeparator();
                continue;
            }
            item(arrange, cmd, 0, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    arrange(cmd);
                }
            });
        }
        bar.add(arrange);

        JMenu view = new JMenu("View");
        snapItem = toggle(view, "Snap", PropertyID.SNAP_TOGGLED);
        gridItem = toggle(view, "Grid", PropertyID.GRID_TOGGLED);
        clipItem = toggle(view, "Clip", PropertyID.CLIP_TOGGLED);
        infoItem = toggle(view, "Info", PropertyID.INFO_TOGGLED);
        view.addSeparator();
        // Ctrl+= raises the zoom by one step and Ctrl+- lowers it; both read the current level
        // from StateManager and clamp the result.
        item(view, "Zoom In", KeyEvent.VK_EQUALS, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int zoom = StateManager.getInteger(PropertyID.ZOOM_LEVEL);
                StateManager.setInteger(PropertyID.ZOOM_LEVEL, Math.min(zoom + 1, MAX_ZOOM));
            }
        });
        item(view, "Zoom Out", KeyEvent.VK_MINUS, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int zoom = StateManager.getInteger(PropertyID.ZOOM_LEVEL);
                // Never below 1; for example, 1 - 1 is held at 1.
                StateManager.setInteger(PropertyID.ZOOM_LEVEL, Math.max(zoom - 1, 1));
            }
        });
        view.addSeparator();
        // Builds the estimate each time it opens, so it reflects the design as it stands.
        item(view, "Heap Estimate...", 0, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showHeapEstimate();
            }
        });
        bar.add(view);

        return bar;
    }

    /**
     * Applies a reorder or align command to the selected widgets of the active screen. A single
     * selected layer is reordered among the screen's layers.
     */
    private void arrange(String cmd) {
        Screen scr = ScreenManager.getActiveScreen();
        // Copied so the list walked below does not change if the selection changes while the
        // commands run.
        List<Widget> sel = new ArrayList<>(SelectionManager.getSelectedWidgets());
        // Nothing happens without an active screen or with an empty selection, so the update and
        // repaint are skipped too.
        if (scr == null || sel.isEmpty())
            return;
        // With exactly one selected widget, such as a lone layer, the single-widget ScreenUtils
        // overload is used; two or more go through the list overload.
        Widget one = sel.size() == 1 ? sel.get(0) : null;
        switch (cmd) {
            case "Raise":
                if (one != null) ScreenUtils.raise(scr, one); else ScreenUtils.raise(scr, sel);
                break;
            case "Lower":
                if (one != null) ScreenUtils.lower(scr, one); else ScreenUtils.lower(scr, sel);
                break;
            case "To Top":
                if (one != null) ScreenUtils.toTop(scr, one); else ScreenUtils.toTop(scr, sel);
                break;
            case "To Bottom":
                if (one != null) ScreenUtils.toBottom(scr, one); else ScreenUtils.toBottom(scr, sel);
                break;
            // Every command not matched above is an alignment, and each selected widget aligns
            // itself.
            default:
                for (Widget wgt : sel) {
                    switch (cmd) {
                        case "Align Left": wgt.alignLeft(); break;
                        case "Align Center": wgt.alignCenter(); break;
                        case "Align Right": wgt.alignRight(); break;
                        case "Align Top": wgt.alignTop(); break;
                        case "Align Middle": wgt.alignMiddle(); break;
                        // Align Bottom, the only align command left, is taken as the default
                        // branch.
                        default: wgt.alignBottom(); break;
                    }
                }
        }
        // Runs after every command, so the screen shows the new order or positions.
        scr.update();
        scr.repaint();
    }

    /**
     * One tab per registered preference page; the pages apply their changes at once.
     */
    private void showPreferences() {
        // Modal, so setVisible below blocks until Close disposes the dialog.
        final JDialog dlg = new JDialog(this, "Preferences", true);
        JTabbedPane tabs = new JTabbedPane();
        // Tab order follows the iteration order of the map that PreferencesManager returns, and
        // each tab is titled with its page ID.
        for (PreferenceObject obj : PreferencesManager.getPreferenceObjects().values())
            tabs.addTab(obj.getID(), obj.getView());
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dlg.dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        dlg.getContentPane().add(tabs, BorderLayout.CENTER);
        dlg.getContentPane().add(buttons, BorderLayout.SOUTH);
        dlg.pack();
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * The heap the exported design needs: the general entries, then each screen with its widgets.
     */
    private void showHeapEstimate() {
        HeapCalculator calc = new HeapCalculator();
        // calculate must run before recommendedSize, generalEntries and screens are read.
        calc.calculate();
        // The root carries the total; below it come the general entries, then one node per screen
        // with its widgets as children, each line ending in a byte count.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Recommended heap size: " + calc.recommendedSize + " bytes");
        for (HeapCalculator.GeneralEntry entry : calc.generalEntries)
            root.add(new DefaultMutableTreeNode(entry.name + ": " + entry.size + " bytes"));
        for (HeapCalculator.ScreenEntry scr : calc.screens) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(scr.name + ": " + scr.size + " bytes");
            for (HeapCalculator.WidgetEntry wgt : scr.widgets)
                node.add(new DefaultMutableTreeNode(wgt.name + " (" + wgt.type + "): " + wgt.size + " bytes"));
            root.add(node);
        }
        JTree tree = new JTree(root);
        tree.setName("heapTree");
        JScrollPane scroll = new JScrollPane(tree);
        scroll.setPreferredSize(new Dimension(420, 360));
        // PLAIN_MESSAGE shows the tree without an icon; the call blocks until the dialog is
        // closed.
        JOptionPane.showMessageDialog(this, scroll, "Heap Estimate", JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * Called once from the constructor and again for each filtered event. The title becomes "title
     * - design name", with " *" added while DIRTY is set.
     */
    public void updateFromState() {
        setTitle(title + " - " + DesignerManager.getDesignName()
                + (StateManager.getBoolean(PropertyID.DIRTY) ? " *" : ""));
        undoItem.setEnabled(StateManager.getBoolean(PropertyID.UNDO_ENABLED));
        redoItem.setEnabled(StateManager.getBoolean(PropertyID.REDO_ENABLED));
        cutItem.setEnabled(StateManager.getBoolean(PropertyID.CUT_ENABLED));
        copyItem.setEnabled(StateManager.getBoolean(PropertyID.COPY_ENABLED));
        pasteItem.setEnabled(StateManager.getBoolean(PropertyID.PASTE_ENABLED));
        importItem.setEnabled(StateManager.getBoolean(PropertyID.IMPORT_ENABLED));
        exportItem.setEnabled(StateManager.getBoolean(PropertyID.EXPORT_ENABLED));
        snapItem.setEnabled(StateManager.getBoolean(PropertyID.SNAP_ENABLED));
        snapItem.setSelected(StateManager.getBoolean(PropertyID.SNAP_TOGGLED));
        gridItem.setEnabled(StateManager.getBoolean(PropertyID.GRID_ENABLED));
        gridItem.setSelected(StateManager.getBoolean(PropertyID.GRID_TOGGLED));
        clipItem.setEnabled(StateManager.getBoolean(PropertyID.CLIP_ENABLED));
        clipItem.setSelected(StateManager.getBoolean(PropertyID.CLIP_TOGGLED));
        infoItem.setEnabled(StateManager.getBoolean(PropertyID.INFO_ENABLED));
        infoItem.setSelected(StateManager.getBoolean(PropertyID.INFO_TOGGLED));
    }

    @Override
    public String getHandlerName() {
        return getClass().getSimpleName();
    }

    /**
     * Only state changes and state loads reach handleEvent. Either can alter any value
     * updateFromState reads, so the handler does not inspect the event.
     */
    private static final Class<?>[] FILTER = {StateManager.StateChangedEvent.class, StateManager.StateLoadedEvent.class};

    @Override
    public Class<?>[] getEventFilters() {
        return FILTER;
    }

    @Override
    public void handleEvent(Event evt) {
        updateFromState();
    }
}
